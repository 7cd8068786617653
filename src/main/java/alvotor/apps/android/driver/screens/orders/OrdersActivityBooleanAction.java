package alvotor.apps.android.driver.screens.orders;

import kotlin.jvm.functions.Function1;

/**
 * Function adapter that passes its Boolean argument to onAvailabilityChanged with the captured
 * enabled flag.
 */
public final class OrdersActivityBooleanAction implements Function1 {
    public final OrdersActivity activity;
    public final boolean enabled;
    public OrdersActivityBooleanAction(OrdersActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
    @Override
    public final Object invoke(Object object) {
        activity.onAvailabilityChanged(enabled, (Boolean)object);
        return null;
    }
}
