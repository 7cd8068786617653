package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.data.api.model.AppVersionsDTO
import alvotor.apps.android.driver.screens.login.LoginActivity
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendData
import alvotor.apps.android.driver.stub.BackendStub
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** U1: the launcher's version check (the app is 2.3.3) and where each outcome leads. */
@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {
    private lateinit var backend: BackendStub

    @After
    fun stopBackend() = backend.close()

    /**
     * Versions are compared with the app's 2.3.3. A recommended "2.3.0" is below it and shows no
     * prompt, while "2.4.0" is above it and offers an update. The default supported "2.2.0" is
     * below the app, so it never forces anything by itself.
     */
    private fun startWith(recommended: String?, supported: String = "2.2.0", blocked: List<String> = emptyList()) {
        // A null recommended gives no versions record at all, which the last test uses.
        val versions = recommended?.let { AppVersionsDTO(AppVersionsDTO.Android(blocked, it, supported)) }
        backend = Jobs.start(BackendData(versions, Jobs.sample().drivers))
    }

    private fun launchToDialog(): Pair<Activity, AlertDialog> {
        // The launch is followed until an alert dialog is showing. The pair holds the activity on
        // top at that point and that dialog.
        val launch = Jobs.launch { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return launch to ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun anAcceptableVersionWithAStoredLoginOpensTheOrderList() {
        startWith(recommended = "2.3.0")
        Jobs.signIn(backend)
        // The version is accepted, so the stored login leads straight to the order list with no
        // dialog.
        assertEquals(OrdersActivity::class.java, Jobs.launch { it is OrdersActivity }.javaClass)
    }

    @Test
    fun belowTheRecommendedVersionAnUpdateIsOfferedAndCancelGoesOnToTheOrders() {
        startWith(recommended = "2.4.0")
        Jobs.signIn(backend)
        val (launch, dialog) = launchToDialog()
        assertEquals(launch.getString(R.string.update_prompt), shadowOf(dialog).message)
        // Cancel is the negative button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Settled again from the same launch activity, because the dialog's button continues from
        // there.
        assertEquals(OrdersActivity::class.java, AppHost.settle(launch) { it is OrdersActivity }.javaClass)
    }

    @Test
    fun belowTheRecommendedVersionCancelWithNoStoredLoginGoesToTheLogin() {
        startWith(recommended = "2.4.0")
        val (launch, dialog) = launchToDialog()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Also stopping on the order list ends the wait quickly if the app goes to the wrong
        // screen, and the assertion then shows which screen it was.
        assertEquals(LoginActivity::class.java, AppHost.settle(launch) { it is LoginActivity || it is OrdersActivity }.javaClass)
    }

    @Test
    fun aBlockedVersionOnlyOffersTheStore() {
        // Listing 2.3.3 as blocked turns the prompt into a forced update, even though 2.3.3 is
        // above the supported version.
        startWith(recommended = "2.4.0", blocked = listOf("2.3.3"))
        Jobs.signIn(backend)
        val (launch, dialog) = launchToDialog()
        assertEquals(launch.getString(R.string.force_update), shadowOf(dialog).message)
        // The dialog cannot be dismissed, and its cancel button is not shown.
        assertFalse(shadowOf(dialog).isCancelable)
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the activity the button starts be recorded.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(launch).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // com.android.vending is the platform's store app, and the id parameter is the app's own
        // package name.
        assertEquals("com.android.vending", store.`package`)
        assertEquals("alvotor.apps.android.driver", store.data!!.getQueryParameter("id"))
    }

    @Test
    fun anUnreachableVersionsFileGoesOnToOneLoginScreenWhenNoLoginIsStored() {
        // With no versions record, the launch has to carry on without one.
        startWith(recommended = null)
        val opened = mutableListOf<Activity>()
        // The predicate never holds, so the launch is followed for as long as settle continues.
        // Each activity that comes on top is recorded once, even when the predicate sees it
        // several times in a row.
        val last = Jobs.launch { if (opened.lastOrNull() !== it) opened += it; false }
        assertTrue(last is LoginActivity)
        // The launcher, then one login screen: the driver-details call the launch makes with no login
        // must not put a second login screen over the first.
        assertEquals(2, opened.size)
        // The login screen itself starts nothing further.
        assertNull(shadowOf(last).nextStartedActivity)
    }
}
