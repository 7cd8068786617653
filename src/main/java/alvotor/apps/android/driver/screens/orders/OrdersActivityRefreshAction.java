/*
 * Wraps a call to OrdersActivity.onRefreshFinished as a Kotlin Function1, with the ResultCallback
 * fixed when the action is built, for code that expects a one-argument callback.
 */
package alvotor.apps.android.driver.screens.orders;

import kotlin.jvm.functions.Function1;

/**
 * Function adapter that passes its Boolean argument to onRefreshFinished along with the captured
 * callback.
 */
public final class OrdersActivityRefreshAction implements Function1 {
    public final OrdersActivity activity;
    public final OrdersActivity.ResultCallback callback;
    public OrdersActivityRefreshAction(OrdersActivity activity, OrdersActivity.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public final Object invoke(Object object) {
        // A non-Boolean argument fails the cast with ClassCastException, and the returned value is
        // always null.
        activity.onRefreshFinished(callback, (Boolean)object);
        return null;
    }
}
