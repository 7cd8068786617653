package alvotor.apps.android.driver.screens.orders;

import kotlin.jvm.functions.Function1;

/**
 * Function adapter that passes its Boolean argument to onRefreshFinished along with the captured
 * callback.
 */
public final class OrdersActivityOptionAction implements Function1 {
    public final OrdersActivity activity;
    public final OrdersActivity.ResultCallback option;
    public OrdersActivityOptionAction(OrdersActivity activity, OrdersActivity.ResultCallback option) {
        this.activity = activity;
        this.option = option;
    }
    @Override
    public final Object invoke(Object object) {
        activity.onRefreshFinished(option, (Boolean)object);
        return null;
    }
}
