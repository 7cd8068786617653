package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendData
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.stub.DriverAccount
import alvotor.apps.android.driver.utils.Prefs
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatDelegate
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The order list's options panel and menu: U19 night mode, U20 navigation app, U21 dispatch, U22 feedback, U23 links. */
@RunWith(RobolectricTestRunner::class)
class OptionsJobsTest {
    private lateinit var backend: BackendStub

    @After
    fun stopBackend() = backend.close()

    private fun openOptions(data: BackendData = Jobs.sample()): Activity {
        backend = Jobs.start(data)
        Jobs.signIn(backend)
        // The options button is tapped once the list is on top.
        return Jobs.launch { it is OrdersActivity }.also { tap(it, R.id.optionsButton) }
    }

    /**
     * Searches the whole window, so views in the options panel are found too.
     */
    private fun tap(activity: Activity, id: Int) = tap(activity.window.decorView, id)

    @Test
    fun nightModeAndTheNavigationAppAreKeptWhenTheListRestartsInTheNewMode() {
        val orders = openOptions()
        // The launch screen under the list is stopped, as the system stops a covered screen.
        Jobs.launcher.pause().stop()
        // The navigation choice is made before the mode change, so it has to survive the activity
        // being recreated.
        tap(orders, R.id.wazeNavButton)
        tap(orders, R.id.nightModeSwitch)
        // Waits up to 3 s for an activity other than the one the switch was tapped on, which is
        // the recreated list.
        val restarted = AppHost.settle(orders, timeoutMillis = 3000) { it !== orders }

        assertNotSame(orders, restarted)
        assertTrue(orders.isFinishing)
        // Night mode is set for the whole process, not only on the new screen.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(restarted.findViewById<CompoundButton>(R.id.nightModeSwitch).isChecked)
        assertTrue(restarted.findViewById<RadioButton>(R.id.wazeNavButton).isChecked)
        // The choice is stored under its display name.
        assertEquals("Waze", Prefs.getPreferredNav())
    }

    @Test
    fun callDispatchDialsTheDispatchNumber() {
        val orders = openOptions()
        tap(orders, R.id.callDispatchButton)
        // Dialing goes straight out with ACTION_CALL; the permission was granted in Jobs.start.
        val call = shadowOf(orders).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:555-0100", call.dataString)
    }

    @Test
    fun withNoDispatchNumberTheDriverIsTold() {
        // Every sample driver is copied with an empty dispatch phone, keeping the password and all
        // other fields.
        val data = Jobs.sample().let { d -> BackendData(d.appVersions, d.drivers.map { DriverAccount(it.password, it.driver.copy(dispatchPhone = "")) }) }
        val orders = openOptions(data)
        tap(orders, R.id.callDispatchButton)
        assertEquals("There is no dispatch number set, please refresh orders.", ShadowToast.getTextOfLatestToast())
        // Only the toast is shown; no activity was started.
        assertEquals(null, shadowOf(orders).nextStartedActivity)
    }

    @Test
    fun feedbackWantsComments() {
        val orders = openOptions()
        tap(orders, R.id.feedback_button)
        val dialog = ShadowDialog.getLatestDialog()
        // The send button lives in the dialog's own window, so the search starts there.
        tap(dialog.window!!.decorView, R.id.send_feedback_button)
        assertEquals(orders.getString(R.string.no_feedback_message), ShadowToast.getTextOfLatestToast())
        // With no comments, the dialog stays open.
        assertTrue(dialog.isShowing)
    }

    /** The app is created after the stand-in starts, as on the phone, so its Sentry reports there. */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun sentFeedbackReachesSentryWithItsNameAndComments() {
        val orders = openOptions()
        tap(orders, R.id.feedback_button)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.name_edit_text).setText("Dana")
        dialog.findViewById<EditText>(R.id.feedback_edit_text).setText("Map zoom is too far out")
        tap(dialog.window!!.decorView, R.id.send_feedback_button)
        // A complete form closes the dialog.
        assertFalse(dialog.isShowing)

        JobHost.await("the feedback at the stand-in") { backend.feedback.isNotEmpty() }
        val feedback = backend.feedback.single()
        assertEquals("Dana", feedback.name)
        assertEquals("Map zoom is too far out", feedback.comments)
        val event = backend.sentryEvents.single { it["event_id"]?.jsonPrimitive?.content == feedback.eventId }
        // The report's formatted message is the feedback title string.
        assertEquals(orders.getString(R.string.driver_feedback_title), event["message"]!!.jsonObject["formatted"]!!.jsonPrimitive.content)
    }

    @Test
    fun theHeroHubMenuItemOpensTheHub() {
        val orders = openOptions()
        // true means the item was enabled and ran.
        assertTrue(Jobs.pickMenuItem(orders, R.id.heroHubMenuItem))
        val hub = shadowOf(orders).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, hub.action)
        assertEquals("https://hub.example/", hub.dataString)
    }

    private fun tap(view: View, id: Int) {
        // Throws if nothing with that id is in the view's tree.
        view.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
