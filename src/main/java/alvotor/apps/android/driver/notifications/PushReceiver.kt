/*
 * Turns an incoming push intent into either an in-app broadcast or a system notification.
 * onReceive hands showNotification to goAsync; showNotification parses a PushPacket and runs
 * per-kind side effects (preference flags, a message insert, repository lookups, logout) while
 * building a PushData payload and a default content text. It then branches on App.isInBackground.
 * In the foreground the payload goes out through LocalBroadcastManager. In the background a second
 * pass over the packet kind picks a NotificationType, may replace the content text, and shows it
 * through AppNotifier.
 */
package alvotor.apps.android.driver.notifications

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.UiHelper
import alvotor.apps.android.driver.model.ChatMessage
import alvotor.apps.android.driver.model.PushData
import alvotor.apps.android.driver.model.PushPacket
import alvotor.apps.android.driver.persistence.MessageDao
import alvotor.apps.android.driver.repository.PushRepository
import alvotor.apps.android.driver.auth.interceptor.service.ApiService

@AndroidEntryPoint
class PushReceiver : PushReceiverBase() {

    /**
     * Used only to store incoming chat messages.
     */
    @Inject
    lateinit var messagesDao: MessageDao

    @Inject
    lateinit var apiService: ApiService

    /**
     * Supplies order details, order and restaurant names, order differences and logout.
     */
    @Inject
    lateinit var pushRepository: PushRepository

    /**
     * Both passes over the packet must stay in step: the first fixes pushData and a default
     * contentText, and the second fixes type, orderId and any replacement text.
     */
    private suspend fun showNotification(ctx: Context, intent: Intent) {
        // A missing or unparsable packet ends here, with no broadcast and no notification.
        val pushPacket = PushPacket.fromIntent(intent) ?: return

        var orderId = ""
        val pushData: PushData
        // Chat, alert, availability and logout start empty here and get their text in the
        // background pass. Order kinds keep the message built below.
        var contentText = when (pushPacket) {
            is PushPacket.MessagePacket.ChatMessage -> {
                // These side effects (the refresh flag, storing the message) run before
                // the foreground check, so they happen whether or not the app is in the
                // background.
                UiHelper.putPreference(ctx, "refreshMessages", "true")
                messagesDao.insert(ChatMessage.fromPushPacket(pushPacket))
                pushData = PushData.MessageData(
                    pushPacket.fromPacket?.name,
                    ctx.getString(R.string.new_message),
                    pushPacket.message,
                    R.drawable.ic_message_24dp
                )
                ""
            }

            is PushPacket.MessagePacket.Alert -> {
                pushData = PushData.MessageData(
                    pushPacket.fromPacket?.name,
                    ctx.getString(R.string.new_alert),
                    pushPacket.message,
                    R.drawable.ic_alert_18dp
                )
                ""
            }

            is PushPacket.NewOrder -> {
                UiHelper.putPreference(ctx, "refreshOrders", "true")
                val order = pushRepository.getOrderDetails(pushPacket.cartID)
                if (order != null) {
                    val orderTotal = order.subtotal.toDouble().plus(order.tip.toDouble())
                    val totalText = ctx.getString(R.string.currency_fmtstr, orderTotal)
                    val message = ctx.getString(
                        R.string.new_order_notification,
                        order.restaurants[0].orderName,
                        "${order.deliveryInfo.street} ${order.deliveryInfo.zip}",
                        totalText,
                        "${order.distance} miles"
                    )
                    pushData = PushData.NotificationData(ctx.getString(R.string.new_order), message, R.drawable.ic_dispatched)
                    message
                } else {
                    // When no order details come back, a generic text is used. The content text
                    // stays empty, and the background pass does not replace it for NewOrder.
                    pushData = PushData.NotificationData(
                        ctx.getString(R.string.new_order),
                        ctx.getString(R.string.new_order_generic),
                        R.drawable.ic_dispatched
                    )
                    ""
                }
            }

            is PushPacket.Availability -> {
                // The comparison ignores case, so "Available" also matches. Any other status
                // writes no preference but still yields Pending.
                when (pushPacket.status.lowercase()) {
                    "unavailable" -> {
                        UiHelper.putPreference(ctx, "refreshAvailability", "unavailable")
                    }

                    "available" -> {
                        UiHelper.putPreference(ctx, "refreshAvailability", "available")
                    }
                }
                pushData = PushData.Pending
                ""
            }

            is PushPacket.OrderUpdate -> {
                // A null result means no differences message. The text then falls back to a
                // generic line that uses the order name.
                val message = pushRepository.checkOrderDifferences(pushPacket.cartID)
                if (message != null) {
                    pushData = PushData.NotificationData(ctx.getString(R.string.order_update_title), message, R.drawable.ic_dispatched)
                    message
                } else {
                    val genericMessage = ctx.getString(
                        R.string.order_update_generic,
                        pushRepository.getOrderName(pushPacket.cartID)
                    )
                    pushData = PushData.NotificationData(ctx.getString(R.string.order_update_title), genericMessage, R.drawable.ic_dispatched)
                    genericMessage
                }
            }

            is PushPacket.OrderReady -> {
                val restaurantName = pushRepository.getRestaurantName(pushPacket.cartID, pushPacket.restID)
                val orderAlias = pushRepository.getOrderName(pushPacket.cartID)
                val message = ctx.getString(
                    R.string.order_ready_push,
                    restaurantName,
                    orderAlias
                )
                pushData = PushData.NotificationData(
                    ctx.getString(R.string.order_ready_title),
                    message,
                    R.drawable.icon_food_ready
                )
                message
            }

            is PushPacket.DispatchReminder -> {
                val orderName = pushRepository.getOrderName(pushPacket.cartID)
                val message = ctx.getString(
                    R.string.order_reminder_push,
                    orderName
                )
                pushData = PushData.NotificationData(
                    ctx.getString(R.string.dispatch_reminder_title),
                    message,
                    R.drawable.ic_dispatched
                )
                message
            }

            is PushPacket.Logout -> {
                // Logout runs before the foreground check, so it happens whether or not a
                // notification is shown.
                pushRepository.logout()
                pushData = PushData.Completed
                ""
            }
        }

        // In the foreground the running UI handles the push itself
        if (!App.isInBackground) {
            // The original intent is reused with its action set to PUSH_REFRESH, so its existing
            // extras travel with whatever attachTo adds for the UI.
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                pushData.attachTo(
                    intent.setAction("PUSH_REFRESH")
                )
            )
            return
        }

        // This pass runs only in the background. It maps each packet kind to a notification type,
        // and any kind not listed falls to NONE.
        val type = when (pushPacket) {
            is PushPacket.MessagePacket.ChatMessage -> {
                // Chat and alert text takes the form "sender: message". If there is no sender,
                // string templating prints null for the name.
                contentText = "${pushPacket.fromPacket?.name}: ${pushPacket.message}"
                NotificationType.CHAT
            }

            is PushPacket.MessagePacket.Alert -> {
                contentText = "${pushPacket.fromPacket?.name}: ${pushPacket.message}"
                NotificationType.ALERT
            }

            is PushPacket.NewOrder -> {
                // Only NewOrder sets an order id. Every other kind passes an empty string.
                orderId = pushPacket.cartID
                NotificationType.ORDER
            }

            is PushPacket.Availability -> {
                // The status is shown as received, not lowercased.
                contentText = ctx.getString(R.string.status_notification, pushPacket.status)
                NotificationType.AVAILABILITY
            }

            is PushPacket.OrderUpdate -> NotificationType.ORDER_UPDATE
            is PushPacket.OrderReady -> NotificationType.ORDER_READY
            is PushPacket.DispatchReminder -> NotificationType.DISPATCH_REMINDER

            is PushPacket.Logout -> {
                contentText = ctx.getString(R.string.logout_notification)
                NotificationType.LOGOUT
            }

            else -> NotificationType.NONE
        }
        // The app name is the title for every type, and contentText is whatever the two passes
        // left.
        AppNotifier(ctx).show(
            type,
            ctx.getString(R.string.app_name),
            contentText,
            orderId,
            null,
            null,
            null
        )
    }

    /**
     * With Hilt's AndroidEntryPoint, a receiver's injected fields are filled during the generated
     * onReceive, so super.onReceive has to run before showNotification touches them.
     */
    override fun onReceive(ctx: Context, intent: Intent) {
        super.onReceive(ctx, intent)
        // showNotification suspends on repository and database calls, so it is handed to
        // goAsync in the app-wide scope.
        goAsync(App.appScope) {
            showNotification(ctx, intent)
        }
    }

    companion object
}
