package alvotor.apps.android.driver.screens.orders;

import alvotor.apps.android.driver.notifications.PushTokenManager;

public final class OrdersActivityNotificationsSetter {
    /**
     * Writes the field directly, so notifier must stay visible within this package.
     */
    public static void setNotifications(OrdersActivity instance, PushTokenManager notifier) {
        instance.notifier = notifier;
    }
}
