/*
 * Hosts the login screen, placing the login fragment in its container and finishing on back press.
 */
package alvotor.apps.android.driver.screens.login

import android.os.Bundle
import alvotor.apps.android.driver.R

class LoginActivity : LoginActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // Skipped after recreation, since the restored fragment manager already holds the
        // fragment.
        if (savedInstanceState == null) {
            val fragment = LoginFragment()
            supportFragmentManager.beginTransaction().add(R.id.login_activity, fragment)
                .commit()
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
