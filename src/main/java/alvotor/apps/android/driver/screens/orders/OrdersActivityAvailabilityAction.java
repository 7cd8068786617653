/*
 * Wraps a call to OrdersActivity.onAvailabilityChanged as a Kotlin Function1, so code that expects
 * a one-argument callback can reach it; the flag is fixed when the action is built.
 */
package alvotor.apps.android.driver.screens.orders;

import kotlin.jvm.functions.Function1;

/**
 * Function adapter that passes its Boolean argument to onAvailabilityChanged with the captured
 * availability flag.
 */
public final class OrdersActivityAvailabilityAction implements Function1 {
    public final OrdersActivity activity;
    public final boolean isAvailable;
    public OrdersActivityAvailabilityAction(OrdersActivity activity, boolean isAvailable) {
        this.activity = activity;
        this.isAvailable = isAvailable;
    }
    @Override
    public final Object invoke(Object object) {
        // A non-Boolean argument fails the cast with ClassCastException, and the returned value is
        // always null.
        activity.onAvailabilityChanged(isAvailable, (Boolean)object);
        return null;
    }
}
