/*
 * Turns taps on notification actions into repository calls. onReceive hands the work to goAsync on
 * the app-wide scope. The action string and its required extra then pick one branch, which
 * dismisses the notification and passes the order or message to the push repository.
 */
package alvotor.apps.android.driver.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.repository.OrdersRepository
import alvotor.apps.android.driver.repository.PushRepository

class NotificationReceiver : NotificationReceiverBase() {
    @Inject
    lateinit var pushRepository: PushRepository

    lateinit var ordersRepository: OrdersRepository

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Handle the notification action in a coroutine on the app-wide scope
        goAsync(App.appScope) {
            executeNotificationAction(intent, context)
        }
    }

    private suspend fun executeNotificationAction(intent: Intent, context: Context) {
        val action = intent.action
        val message = intent.getStringExtra("message")
        val cartId = intent.getStringExtra("cartID")
        val restId = intent.getStringExtra("restID")
        // A missing "notificationID" extra falls back to 0, so cancel then targets id 0.
        val notificationId = intent.getIntExtra("notificationID", 0)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Each branch runs only when its key extra is present; otherwise the notification stays
        // shown and nothing is sent.
        if (action == "acceptOrder" && cartId != null) {
            notificationManager.cancel(notificationId)
            pushRepository.updateOrder(cartId, Order.OrderStatus.ACCEPT, null)
        }
        if (action == "resendMessage" && message != null) {
            notificationManager.cancel(notificationId)
            pushRepository.requestResend(message)
        }

        if (action == "retryStatus" && cartId != null) {
            // The "status" extra must hold an Order.OrderStatus, since the cast throws on null or
            // another type.
            val status: Order.OrderStatus = intent.getSerializableExtra("status") as Order.OrderStatus

            status.let {
                notificationManager.cancel(notificationId)
                pushRepository.updateOrder(cartId, it, restId)
            }
        }
    }

}
