/*
 * Runs App's start-up twice more over the files Robolectric's first start left behind, by building
 * a new App, attaching it to the same base context and calling onCreate. The first test checks the
 * channels and stored version from the first start. It then checks that a lower stored version
 * clears the order table, and that a matching one keeps it while the clean-up drops the delivered
 * order and fails a message left sending. The second test follows the background flag as a screen
 * opens and Home is pressed.
 */
package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.jobs.JobHost.app
import alvotor.apps.android.driver.jobs.JobHost.db
import alvotor.apps.android.driver.model.ChatMessage
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.utils.Prefs
import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** App's start-up, as the phone starts the app's process: Robolectric's start, then starts of a new App on the same files. */
@RunWith(RobolectricTestRunner::class)
class AppStartUpTest {
    /**
     * The first sample driver's orders; store needs at least two of them.
     */
    private val orders = JobHost.sample.drivers[0].orders

    /** The app's process started again: a new App on the same files, created as the phone creates it. */
    private fun restart(): App = App().also {
        // attach is not public, so reflection passes the running app's base context, making the
        // new App share its database and preference files.
        ReflectionHelpers.callInstanceMethod<Any>(it, "attach", ClassParameter.from(Context::class.java, app.baseContext))
        it.onCreate()
    }

    /**
     * Runs inside JobHost.db: stores two orders, marks the second delivered a day ago, and adds
     * one chat message still in SENDING.
     */
    private fun store(started: App) = db {
        started.orderDao.mergeOrders(orders.take(2))
        started.orderDao.markDelivered(orders[1].cartID, LocalDateTime.now().minusDays(1))
        started.messageDao.upsert(ChatMessage.create("On my way", "dana").copy(sendStatus = ChatMessage.SendStatus.SENDING))
    }

    @Test
    fun anOlderDatabaseIsDroppedOnceThenStartsKeepItAndCleanItUp() {
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notifications.getNotificationChannel("persistent_tracking"))
        assertNotNull(notifications.getNotificationChannel("alvotor.apps.android.driver.notification_channel"))
        // The first start stored the current version, 8.
        assertEquals(8, Prefs.getInt("version"))

        store(app)
        // Lowering the stored version makes the next start treat the database as older and drop
        // it.
        Prefs.putInt("version", 7)
        val upgraded = restart()
        // Nothing stored before this restart survives it.
        assertEquals(emptyList<Any>(), db { upgraded.orderDao.getOrders() })
        assertEquals(8, Prefs.getInt("version"))

        store(upgraded)
        Prefs.setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        val again = restart()
        // The night mode saved in Prefs is applied as the default during start-up.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Kept: the active order; cleaned up: the order delivered yesterday, and a message left sending is failed.
        val cleaned = { db { again.orderDao.getOrders().map { it.cartID } to again.messageDao.observeAll().first().map { it.sendStatus } } }
        // The clean-up can finish after onCreate returns, so the test polls until both lists
        // match.
        JobHost.await("the clean-up", seen = cleaned) { cleaned() == listOf(orders[0].cartID) to listOf(ChatMessage.SendStatus.FAILED) }
    }

    @Test
    fun theProcessIsInTheForegroundWhileAScreenShowsAndInTheBackgroundAfter() {
        val backend = AppHost.startBackend()
        try {
            AppHost.startProcessLifecycle()
            // Before any screen starts, the process counts as background.
            assertTrue(App.isInBackground)
            val login = AppHost.launch()
            assertFalse(App.isInBackground)
            AppHost.pressHome(login)
            // The background state follows Home only after a delay, hence the wait.
            JobHost.await("the background") { App.isInBackground }
        } finally {
            backend.close()
        }
    }
}
