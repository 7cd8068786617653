package alvotor.apps.android.driver.screens.orders;

import kotlin.c0.c.l_2;

/**
 * Function adapter that passes its Boolean argument to onAvailabilityChanged with the captured
 * enabled flag.
 */
public final class OrdersActivityBooleanAction implements l_2 {
    public final OrdersActivity activity;
    public final boolean enabled;
    public OrdersActivityBooleanAction(OrdersActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
    @Override
    public final Object o(Object object) {
        activity.onAvailabilityChanged(enabled, (Boolean)object);
        return null;
    }
}
