/*
 * Covers login, the sign-up link, a token the backend refuses, and logout. Each test starts a
 * fresh backend with nobody signed in until it signs in itself. Login tests type into the login
 * screen through Jobs.logIn and read the outcome from toasts, Prefs and started intents. Session
 * tests sign in first, then end the session either at the backend or from the menu.
 */
package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.screens.login.LoginActivity
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.utils.Prefs
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** U2 login (and U23 its sign-up link), U3 back to login when the server refuses the token, U24 logout. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = Jobs.start()
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Launched with nobody signed in, so the app settles on the login screen.
     */
    private fun loginScreen() = Jobs.launch { it is LoginActivity }

    @Test
    fun aWrongPasswordIsToldAndNothingIsKept() {
        val login = loginScreen()
        Jobs.logIn(login, "dana", "open-sesam")
        Jobs.await(login) { ShadowToast.getLatestToast() != null }
        assertEquals(login.getString(R.string.invalid_login_credentials), ShadowToast.getTextOfLatestToast())
        // A failed login leaves the driver ID empty and no token in Prefs.
        assertEquals("", Prefs.getDriverId())
        assertNull(Prefs.getAuthToken())
    }

    @Test
    fun anEmptyFieldIsToldWithoutAsking() {
        val login = loginScreen()
        Jobs.logIn(login, "dana", "")
        // Read without waiting, because an empty field is rejected before any request is made, and
        // no activity is started.
        assertEquals(login.getString(R.string.login_no_driver_id_or_password), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun theSignUpLinkOpensTheSignUpPage() {
        val login = loginScreen()
        login.findViewById<View>(R.id.driver_sign_up).performClick()
        val page = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://l.linklyhq.com/l/8lU3", page.dataString)
    }

    @Test
    fun aRefusedTokenLeadsToLoginAndTheRequestGoesThroughAfterLoggingInAgain() {
        val oldToken = Jobs.signIn(backend)
        val orders = Jobs.launch { it is OrdersActivity }
        // Logging out at the backend makes the old token refused on the app's next request.
        Jobs.call(backend, "GET", "logout/", null, oldToken)

        // The availability toggle sends a request the backend now refuses, which takes the app to
        // login.
        orders.findViewById<View>(R.id.availabilitySwitch).performClick()
        val login = Jobs.await(orders) { it is LoginActivity }
        Jobs.logIn(login, "dana", "open-sesame")
        Jobs.await(login) { it is OrdersActivity }
        // The availability change that was refused is sent again with the new token.
        Jobs.await(login) { Jobs.driver(backend)["availability"]!!.jsonPrimitive.content == "true" }
    }

    @Test
    fun logoutEndsTheSessionAndOpensLoginInANewTask() {
        val token = Jobs.signIn(backend)
        val orders = Jobs.launch { it is OrdersActivity }

        assertTrue(Jobs.pickMenuItem(orders, R.id.logoutMenuItem))
        Jobs.pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        val login = Jobs.await(orders) { it is LoginActivity }
        // Login opens in a new task with the old task cleared, so Back cannot return to the order
        // list.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.intent.flags)
        assertNull(Prefs.getAuthToken())
        // The old token is dead at the backend, which answers it with an empty body.
        assertEquals("", Jobs.call(backend, "GET", "driver/", null, token))
    }
}
