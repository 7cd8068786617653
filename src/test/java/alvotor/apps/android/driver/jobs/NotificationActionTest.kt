package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.jobs.JobHost.app
import alvotor.apps.android.driver.jobs.JobHost.await
import alvotor.apps.android.driver.jobs.JobHost.awaitNotification
import alvotor.apps.android.driver.jobs.JobHost.tap
import alvotor.apps.android.driver.jobs.JobHost.text
import alvotor.apps.android.driver.jobs.JobHost.title
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.screens.chat.MessagesActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendStub
import com.stfalcon.chatkit.messages.MessageInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The buttons of the app's notifications, tapped as on the phone: each sends its broadcast to the
 * manifest's NotificationReceiver, which does the work against the backend.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationActionTest {
    private lateinit var backend: BackendStub

    @Before
    fun signIn() {
        // Started with AppHost's own backend helper rather than Jobs.start.
        backend = AppHost.startBackend()
        AppHost.startProcessLifecycle()
        Jobs.signIn(backend)
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Takes the first "status" value in the order's JSON. A failed call gives "", and the !! then
     * throws.
     */
    private fun serverStatusOf1001() = Regex("\"status\":\"(\\w+)\"").find(JobHost.serverGet(backend, "order/1001/"))!!.groupValues[1]

    @Test
    fun acceptOnANewOrderAcceptsItAtTheServer() {
        // The cart id in the extra JSON names order 1001 of the sample.
        JobHost.push("neworder", """{"cartid":"1001"}""")
        awaitNotification(NotificationType.ORDER).tap("Accept")

        await("the order accepted at the server") { serverStatusOf1001() == "accept" }
        // Accepting removes the new-order notification.
        assertNull(JobHost.notification(NotificationType.ORDER))
    }

    @Test
    fun aStatusThatFailsToSendIsNotifiedAndRetrySendsIt() {
        JobHost.push("neworder", """{"cartid":"1001"}""")
        val newOrder = awaitNotification(NotificationType.ORDER)
        // Closed after the notification shows and before Accept, so the status update fails.
        backend.close()
        newOrder.tap("Accept")

        val failed = awaitNotification(NotificationType.ORDER_UPDATE_FAILED)
        assertEquals(app.getString(R.string.order_update_failed_title), failed.title())
        // The field is reassigned so that the @After method closes the new stub, not the closed
        // one.
        backend = JobHost.restart(backend)
        failed.tap("Retry")

        await("the order accepted at the server") { serverStatusOf1001() == "accept" }
        // A successful retry clears the failure notification.
        assertNull(JobHost.notification(NotificationType.ORDER_UPDATE_FAILED))
    }

    @Test
    fun aMessageThatFailsToSendIsNotifiedAndRetryResendsIt() {
        val orders = JobHost.openApp()
        shadowOf(orders).clickMenuItem(R.id.messagesMenuItem)
        // quietMillis makes settle wait until the chat screen has stopped changing.
        val chat = AppHost.settle(orders, quietMillis = 1000) { it is MessagesActivity }
        // Closed only once the chat is open, so loading the chat succeeded and only the send
        // fails.
        backend.close()
        val input = chat.findViewById<MessageInput>(R.id.input)
        input.inputEditText.setText("Running late")
        input.sendButton.performClick()

        val failed = awaitNotification(NotificationType.FAILED_MESSAGE)
        // The failure text quotes the message body.
        assertEquals("Failed to send message: Running late", failed.text())
        backend = JobHost.restart(backend)
        failed.tap("Retry")

        await("the message at the server") { "Running late" in JobHost.serverGet(backend, "chat/") }
    }
}
