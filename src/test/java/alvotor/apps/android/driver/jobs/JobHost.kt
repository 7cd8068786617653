package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.data.api.model.DriverDTO
import alvotor.apps.android.driver.stub.BackendData
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.utils.Prefs
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** What the background-job tests share: signing in, pushes, notifications, the backend's state, waiting on the app's work. */
object JobHost {
    /**
     * The cast fails if the running application is not the app's own App class.
     */
    val app get() = AppHost.app as App

    /** Runs [block] off the main thread, where the app's database may be used. */
    fun <T> db(block: suspend () -> T): T = runBlocking { withContext(Dispatchers.IO) { block() } }

    /** The sample data the backend stand-in serves, for comparing with what the app shows. */
    val sample: BackendData by lazy { Jobs.sample() }

    /** The driver's record as the backend holds it now. */
    fun serverDriver(backend: BackendStub): DriverDTO =
        Json { ignoreUnknownKeys = true }.decodeFromString(DriverDTO.serializer(), serverGet(backend, "driver/"))

    /** What the backend answers the signed-in driver for [path] now. */
    fun serverGet(backend: BackendStub, path: String): String = Jobs.call(backend, "GET", path, null, Prefs.getAuthToken())

    /** The backend back after [backend] went down: the same address and data; the driver signs in to it again. */
    fun restart(backend: BackendStub): BackendStub {
        // Closed first so the port is free for the new stub, which keeps the address the app was
        // pointed at valid.
        backend.close()
        // The new stub is loaded from the sample file, and signing in stores a new token in Prefs,
        // which later serverGet calls use.
        return BackendStub.load(File("stubs/backend-sample.json"), backend.port).also { Jobs.signIn(it) }
    }

    /** Opens the app of a signed-in driver, as from the launcher; returns the order list. */
    fun openApp(): Activity = AppHost.settle(AppHost.launch(), quietMillis = 1000) { it is OrdersActivity }
        .also { assertEquals(OrdersActivity::class.java, it.javaClass) }

    /** A push as Pushy hands it to the app: a broadcast to the receiver the manifest registers for "pushy.me". */
    fun push(mode: String, extra: String) {
        // setPackage limits the broadcast to the app's own package.
        app.sendBroadcast(Intent("pushy.me").setPackage(app.packageName).putExtra("mode", mode).putExtra("extra", extra))
    }

    /** The notification the app shows for [type] (AppNotifier's ids are the type's ordinal), once shown. */
    fun awaitNotification(type: NotificationType): Notification {
        // The label is used only in the timeout message.
        await("a $type notification") { notification(type) != null }
        // Looked up again; await returns only once this lookup was non-null.
        return notification(type)!!
    }

    /**
     * getNotification gives null when nothing with that id is showing.
     */
    fun notification(type: NotificationType): Notification? =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(type.ordinal)

    /**
     * A missing extra reads as the string "null" instead of throwing, because toString is called
     * on a nullable value.
     */
    fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()
    fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /** Taps the notification's button named [title]; its broadcast goes to the manifest's receiver. */
    fun Notification.tap(title: String) {
        // first throws if no action has that title; send fires the action's PendingIntent.
        actions.first { it.title == title }.actionIntent.send()
        // Idling runs the receiver work that the send queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper, its clock keeping pace with real time, until [done] holds (the app's work runs off it too). */
    fun await(what: String, seen: () -> Any? = { null }, done: () -> Boolean) {
        // A 10 s limit in real time, counted from the call.
        val deadline = System.currentTimeMillis() + 10000
        while (!done()) {
            // seen is evaluated only here, to describe the last state in the failure.
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what; seen: ${seen()}")
            // Each pass moves the looper clock 20 ms and then sleeps 20 ms, so delayed main-thread
            // messages and work on other threads advance at the same rate; a 1 s wait takes about
            // 50 passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
