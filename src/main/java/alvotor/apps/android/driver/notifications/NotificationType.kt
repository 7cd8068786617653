/*
 * Kinds of notification. Each ordinal doubles as the notification ID, so reordering these entries
 * changes the IDs.
 */
package alvotor.apps.android.driver.notifications

enum class NotificationType {
    NONE,
    LOCATION,
    CHAT,
    ALERT,
    ORDER,
    ORDER_UPDATE_FAILED,
    AVAILABILITY,
    FAILED_MESSAGE,
    ORDER_UPDATE,
    DISPATCH_REMINDER,
    ORDER_READY,
    LOGOUT
}
