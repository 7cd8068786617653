/*
 * Writes the given push manager straight into the activity's notifier field and touches nothing
 * else.
 */
package alvotor.apps.android.driver.screens.orders;

import alvotor.apps.android.driver.notifications.DefaultPushManager;

public final class OrdersActivityNotificationsSetter {
    public static void setNotifications(OrdersActivity instance, DefaultPushManager notifier) {
        instance.notifier = notifier;
    }
}
