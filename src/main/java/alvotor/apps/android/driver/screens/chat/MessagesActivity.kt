/*
 * Hosts the messages screen by inflating its layout, adding a MessagesFragment only on first
 * creation, and setting up the toolbar.
 */
package alvotor.apps.android.driver.screens.chat

import android.os.Bundle
import alvotor.apps.android.driver.R

class MessagesActivity : MessagesActivityBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.messages_activity)

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = MessagesFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.messages_activity, fragment)
                .commit()
        }

        setupToolbar(R.string.messages_title, true)
    }

}
