/*
 * Builds and posts the app's notifications. show() sets the shared look and the tap target, then
 * calls one of three private helpers to add action buttons that go to NotificationReceiver or
 * OrdersActivity. If the type's required data is missing, it posts a plain notification instead.
 * Every notification is posted with its type's ordinal as the ID, so a new notification of the
 * same type replaces the one on screen.
 */
package alvotor.apps.android.driver.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.screens.chat.MessagesActivity
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import timber.log.Timber

class AppNotifier(private val context: Context) {

    /**
     * Adds a Retry button that broadcasts the failed message text to NotificationReceiver, along
     * with the ID this notification is posted under.
     */
    private fun showRetryMessageNotification(
        builder: NotificationCompat.Builder,
        manager: NotificationManager,
        notificationType: NotificationType,
        message: String
    ) {
        // For message retry
        val retryIntent = Intent(context, NotificationReceiver::class.java).apply {
            action = "resendMessage"
            putExtra("message", message)
            putExtra("notificationID", notificationType.ordinal)
        }
        // Extras don't count toward PendingIntent identity. With request code 0 and
        // FLAG_CANCEL_CURRENT, an earlier pending intent for the same action is cancelled, and
        // only the newest extras are delivered.
        val retryPendingIntent = PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        builder.setAutoCancel(true)
        builder.addAction(R.drawable.ic_thumb_up_24px, "Retry", retryPendingIntent)
        manager.notify(notificationType.ordinal, builder.build())
    }

    /**
     * Works like the message retry, but carries the cart ID, the restaurant ID (which may be null)
     * and the status to resend. Its action name differs, so its pending intent stays apart from
     * the other broadcasts.
     */
    private fun showRetryStatusNotification(
        builder: NotificationCompat.Builder,
        manager: NotificationManager,
        notificationType: NotificationType,
        cartId: String,
        restId: String?,
        status: Order.OrderStatus
    ) {
        // For status retry
        val retryIntent = Intent(context, NotificationReceiver::class.java).apply {
            action = "retryStatus"
            putExtra("cartID", cartId)
            putExtra("restID", restId)
            putExtra("status", status)
            putExtra("notificationID", notificationType.ordinal)
        }
        val retryPendingIntent = PendingIntent.getBroadcast(context, 0, retryIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        builder.setAutoCancel(true)
        builder.addAction(R.drawable.ic_thumb_up_24px, "Retry", retryPendingIntent)
        manager.notify(notificationType.ordinal, builder.build())
    }

    /**
     * Replaces the caller's title with "New Order" and adds two buttons: View opens
     * OrdersActivity, and Accept broadcasts the cart ID to NotificationReceiver.
     */
    private fun showNewOrderNotification(
        builder: NotificationCompat.Builder,
        manager: NotificationManager,
        notificationType: NotificationType,
        cartId: String
    ) {
        // For opening app
        val viewIntent = Intent(context, OrdersActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK discards the app's existing activity stack, so
            // View lands on a fresh OrdersActivity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val viewPendingIntent = PendingIntent.getActivity(context, 0, viewIntent, 0)

        // For accepting the order
        val acceptIntent = Intent(context, NotificationReceiver::class.java).apply {
            action = "acceptOrder"
            putExtra("cartID", cartId)
            putExtra("notificationID", notificationType.ordinal)
        }
        val acceptPendingIntent = PendingIntent.getBroadcast(context, 0, acceptIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        builder.setContentTitle("New Order")
        builder.setAutoCancel(true)
        builder.addAction(R.drawable.ic_thumb_up_24px, "View", viewPendingIntent)
        builder.addAction(R.drawable.ic_thumb_up_24px, "Accept", acceptPendingIntent)
        Timber.i("Notification ID: $notificationType")
        manager.notify(notificationType.ordinal, builder.build())
    }

    fun show(
        notificationType: NotificationType,
        notificationTitle: String,
        notificationText: String,
        cartId: String? = null,
        message: String? = null,
        restId: String? = null,
        status: Order.OrderStatus? = null
    ) {
        // On Android 8 and later, the channel's own settings control lights, vibration and sound.
        // The vibration pattern here reads as 0 ms wait, 400 ms on, 250 ms off, 400 ms on.
        val builder = NotificationCompat.Builder(context, "alvotor.apps.android.driver.notification_channel")
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notificationTitle)
            .setContentText(notificationText)
            .setLights(Color.RED, 1000, 1000)
            .setVibrate(longArrayOf(0, 400, 250, 400))
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

        // What happens when notification is clicked
        if (notificationType == NotificationType.ALERT || notificationType == NotificationType.CHAT) {
            // Chat and alert notifications open MessagesActivity, and every other type opens
            // OrdersActivity. The two intents differ only by target class, so each gets its own
            // pending intent even though both use request code 0.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, MessagesActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        } else {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, Intent(context, OrdersActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT))
        }

        // Add Action Buttons
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // If it's a normal order notification
        if (notificationType == NotificationType.ORDER && cartId != null) {
            showNewOrderNotification(builder = builder, manager = manager, notificationType = notificationType, cartId = cartId)
        } else if (notificationType == NotificationType.FAILED_MESSAGE && message != null) {
            showRetryMessageNotification(builder = builder, manager = manager, notificationType = notificationType, message = message)
        } else if (notificationType == NotificationType.ORDER_UPDATE_FAILED && cartId != null && status != null) {
            showRetryStatusNotification(builder = builder, manager = manager, notificationType = notificationType, cartId = cartId, restId = restId, status = status)
        } else {
            // Plain notification with only the tap target. A CHAT notification, for example, is
            // posted as ID 2.
            manager.notify(notificationType.ordinal, builder.build())
        }
    }

}
