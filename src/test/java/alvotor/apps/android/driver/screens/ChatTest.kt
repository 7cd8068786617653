/*
 * Runs the chat screen through the whole app under HostRule. The test logs in, opens chat from the
 * order list's menu and checks dispatch's message. It then cuts the backend, sends a message and
 * expects the failed label and one notification. After reconnecting, tapping the failed message
 * resends it, and finishing the chat must leave the order list's unread count at zero.
 */
package alvotor.apps.android.driver.screens

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.screens.chat.MessagesActivity
import alvotor.apps.android.driver.screens.orders.OrdersViewModel
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.start.Driver
import alvotor.apps.android.driver.start.HostRule
import android.app.Notification
import android.app.NotificationManager
import androidx.lifecycle.ViewModelProvider
import com.stfalcon.chatkit.messages.MessageInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U14: chat with dispatch, opened from the order list's Messages item. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * A fresh host for each test; its backend is the one disconnected and reconnected below.
     */
    @get:Rule
    val host = HostRule()

    @Test
    fun chatListsDispatchsMessagesAndAFailedSendIsMarkedAndResentOnTap() {
        val orders = Driver.logIn("dana", "open-sesame")
        shadowOf(orders).clickMenuItem(R.id.messagesMenuItem)
        // With no quiet time, settle returns as soon as a MessagesActivity is showing. awaitText
        // then waits for the fetched message.
        val chat = Driver.awaitText(AppHost.settle(orders, quietMillis = 0) { it is MessagesActivity }, "Welcome back, Dana")
        assertTrue(AppHost.texts(chat).containsAll(listOf("Thursday, May 2 · 5:05 PM", "Sam", "Welcome back, Dana")))

        host.backend.disconnect()
        val input = chat.findViewById<MessageInput>(R.id.input)
        input.inputEditText.setText("Running late")
        input.sendButton.performClick()
        Driver.awaitText(chat, "Not sent. Tap to retry")
        // The repository stores FAILED (the label) before it posts the notification.
        val notifications = shadowOf(AppHost.app.getSystemService(NotificationManager::class.java))
        // Waits until the manager holds a notification before reading titles.
        AppHost.settle(chat) { notifications.allNotifications.isNotEmpty() }
        // Exactly one notification is expected, titled for the failed message.
        assertEquals(listOf("Message Sending Failed"), notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) })

        host.backend.reconnect()
        // Tapping the message's text starts the resend.
        Driver.tap(chat, "Running late")
        AppHost.settle(chat) { "Not sent. Tap to retry" !in AppHost.texts(it) }
        val texts = AppHost.texts(chat)
        // The resent text is third in AppHost.texts and its time is fourth, in h:mm AM/PM form.
        // The whole list is printed if either check fails.
        assertEquals(texts.toString(), "Running late", texts[2])
        assertTrue(texts.toString(), texts[3].matches(Regex("\\d+:\\d\\d [AP]M")))

        // Dispatch's message, fetched unread, was read on the chat screen.
        chat.finish()
        // Half a second of quiet lets the order list update its count after the chat closes.
        AppHost.settle(orders, quietMillis = 500)
        assertEquals(0, ViewModelProvider(orders)[OrdersViewModel::class.java].unreadMessageCount.value)
    }
}
