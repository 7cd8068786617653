/*
 * The launcher screen, which hosts a single LaunchFragment in the content view.
 */
package alvotor.apps.android.driver.screens.launch

import android.os.Bundle

/**
 * The launcher. It shows LaunchFragment, which checks the app version and then opens login or the
 * order list.
 */
class LaunchActivity : LaunchActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With saved state, the fragment manager restores the LaunchFragment already added, so
        // adding another would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, LaunchFragment())
                .commit()
        }
    }
}
