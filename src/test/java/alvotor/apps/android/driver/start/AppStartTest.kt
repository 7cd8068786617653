/*
 * Goes through the app's start as AppStart does, but asserts each screen. The stub backend and the
 * process are prepared before each test and the backend is closed after it. launch must land on
 * the login screen, and a login typed into its fields must settle on the order list showing the
 * unavailable message.
 */
package alvotor.apps.android.driver.start

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.screens.login.LoginActivity
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.stub.BackendStub
import android.widget.EditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app started as the start command starts it: launcher, version check, login, order list. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var backend: BackendStub

    @Before
    fun startHost() {
        backend = AppHost.startBackend()
        AppHost.startProcessLifecycle()
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun withNoStoredTokenTheLauncherOpensLoginAndALoginOpensTheOrderList() {
        val login = AppHost.launch()
        assertEquals(LoginActivity::class.java, login.javaClass)

        login.findViewById<EditText>(R.id.usernameField).setText("dana")
        login.findViewById<EditText>(R.id.passwordField).setText("open-sesame")
        // The fields are filled before the click, so the login reads them; settle then follows the
        // screens until the order list is on top.
        login.findViewById<android.view.View>(R.id.loginButton).performClick()
        val orders = AppHost.settle(login) { it is OrdersActivity }

        assertEquals(OrdersActivity::class.java, orders.javaClass)
        // The sample driver is unavailable, so the list shows that instead of orders.
        assertTrue(AppHost.texts(orders).toString(), orders.getString(R.string.unavailable) in AppHost.texts(orders))
    }
}
