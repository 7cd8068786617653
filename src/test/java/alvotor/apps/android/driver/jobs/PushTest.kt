/*
 * Feeds each push type to the app through JobHost.push with a driver signed in, then checks what
 * it produces. With no screen open the result is a notification; with the order list opened by
 * JobHost.openApp it is on-screen text. Pushes that name an order by cart ID need the order stored
 * locally first, which storeOrder1001 does before the push. Results are read from notifications,
 * screen texts, the Room DAOs and Prefs. They are awaited because the app handles pushes
 * asynchronously.
 */
package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.jobs.JobHost.app
import alvotor.apps.android.driver.jobs.JobHost.await
import alvotor.apps.android.driver.jobs.JobHost.awaitNotification
import alvotor.apps.android.driver.jobs.JobHost.push
import alvotor.apps.android.driver.jobs.JobHost.text
import alvotor.apps.android.driver.jobs.JobHost.title
import alvotor.apps.android.driver.location.LocationUpdatesService
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.screens.chat.MessagesActivity
import alvotor.apps.android.driver.screens.login.LoginActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.utils.Prefs
import android.app.Activity
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Each push mode as Pushy delivers it, a broadcast to the manifest's PushReceiver, with dana logged
 * in: with no screen of the app open it is a notification; with the order list open, a banner over
 * it or a refresh.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private lateinit var backend: BackendStub
    /**
     * The sample driver's first order, written to the local database before pushes that refer to
     * an order already stored.
     */
    private val order1001 = JobHost.sample.drivers[0].orders[0]

    @Before
    fun signIn() {
        backend = Jobs.start()
        Jobs.signIn(backend)
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Writes that order with only its street replaced; by default the street stays as it was. A
     * differing street lets a later update show that the server copy replaced the local one.
     */
    private fun storeOrder1001(street: String = order1001.deliveryInfo.street) = JobHost.db {
        app.orderDao.mergeOrders(listOf(order1001.copy(deliveryInfo = order1001.deliveryInfo.copy(street = street))))
    }

    /**
     * Waits for the exact text among the screen's texts, passing seen so that a timeout reports
     * what was actually shown.
     */
    private fun awaitText(screen: Activity, text: String) = await("\"$text\" on screen", seen = { AppHost.texts(screen) }) { text in AppHost.texts(screen) }

    @Test
    fun newOrderWithNoScreenOpenIsStoredAndNotifiedWithViewAndAccept() {
        // With no screen open, a new-order push must both give an order notification and store the
        // order it names.
        push("neworder", """{"cartid":"1001"}""")

        val notification = awaitNotification(NotificationType.ORDER)
        assertEquals("alvotor.apps.android.driver.notification_channel", notification.channelId)
        assertEquals("New Order", notification.title())
        // The text has three lines: the name, then street and ZIP, then total and distance.
        assertEquals("Ann L.\n400 Elm St 62701\n$30.99, 2.4 miles", notification.text())
        assertEquals(listOf("View", "Accept"), notification.actions.map { it.title })
        assertEquals(listOf("1001"), JobHost.db { app.orderDao.getOrders() }.map { it.cartID })
    }

    @Test
    fun orderUpdateOverTheOrderListShowsWhatChangedAndStoresTheServerCopy() {
        val orders = JobHost.openApp()
        // The stored street differs from the server's, so the banner reports an address change and
        // the stored copy afterwards has the server's street.
        storeOrder1001(street = "12 Old Rd")
        push("orderupdate", """{"cartid":"1001"}""")

        awaitText(orders, "Customer address was updated for order Ann L..")
        assertTrue(app.getString(R.string.order_update_title) in AppHost.texts(orders))
        // Read after the banner appears, by which point the server copy has been merged.
        val stored = JobHost.db { app.orderDao.observeOrder("1001").first() }!!
        assertEquals("400 Elm St", stored.deliveryInfo.street)
    }

    @Test
    fun orderReadyWithNoScreenOpenNamesTheRestaurantOrderAndTheOrder() {
        // The push carries only cart and restaurant IDs, so the order must already be stored for
        // the notification to name it.
        storeOrder1001()
        push("orderready", """{"cartid":"1001","restid":"r-1001"}""")

        assertEquals("Ann L.: order Ann L. is ready.", awaitNotification(NotificationType.ORDER_READY).text())
    }

    @Test
    fun dispatchReminderOverTheOrderListIsABanner() {
        val orders = JobHost.openApp()
        storeOrder1001()
        push("dispatchedreminder", """{"cartid":"1001"}""")

        awaitText(orders, "Order Ann L. is waiting for you to accept it.")
        assertTrue(app.getString(R.string.dispatch_reminder_title) in AppHost.texts(orders))
    }

    @Test
    fun chatOverTheOrderListIsStoredAndShownAsABanner() {
        val orders = JobHost.openApp()
        // A chat push is stored in the message table and also shown as a banner of sender and
        // message.
        push("chat", """{"id":"m-9","DID":"dana","message":"Pick up at door 2","fromPacket":{"name":"Sam","userid":"s-1"},"timestamp":"2024-05-02T18:40:00"}""")

        awaitText(orders, "Sam: Pick up at door 2")
        assertEquals(listOf("Pick up at door 2"), JobHost.db { app.messageDao.observeAll().first() }.map { it.messageBody })
    }

    @Test
    fun alertWithNoScreenOpenIsAnAlertNotificationOpeningTheChat() {
        push("alert", """{"id":"a-1","DID":"dana","message":"Road closed on Elm","fromPacket":{"name":"Sam","userid":"s-1"},"timestamp":"2024-05-02T18:40:00"}""")

        val notification = awaitNotification(NotificationType.ALERT)
        assertEquals("Sam: Road closed on Elm", notification.text())
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MessagesActivity::class.java.name, opens.component!!.className)
        // An alert uses the alert notification type only; no chat notification is posted, even
        // though tapping the alert opens the messages screen.
        assertNull(JobHost.notification(NotificationType.CHAT))
    }

    @Test
    fun availabilityOverTheOrderListMakesTheDriverAvailableRefreshesAndStartsTracking() {
        val orders = JobHost.openApp()
        // One availability push sets Prefs, refreshes the list (the row text gains a trailing
        // asterisk) and starts the location service.
        push("availability", """{"status":"available"}""")

        awaitText(orders, "Ann L. *")
        assertTrue(Prefs.getAvailability())
        await("the location service started") {
            // Read from the app's started-service queue, which holds the service intent that was
            // started.
            shadowOf(app).nextStartedService?.component?.className == LocationUpdatesService::class.java.name
        }
    }

    @Test
    fun logoutOverTheOrderListClearsTheDriverAndOpensLogin() {
        val orders = JobHost.openApp()
        storeOrder1001()
        push("logout", "{}")

        // Settles until the screen stays on login with no change for quietMillis. The push must by
        // then have cleared the token and every stored order.
        val login = AppHost.settle(orders, quietMillis = 2000) { it is LoginActivity }
        assertEquals(LoginActivity::class.java, login.javaClass)
        assertNull(Prefs.getAuthToken())
        assertEquals(emptyList<Any>(), JobHost.db { app.orderDao.getOrders() })
    }
}
