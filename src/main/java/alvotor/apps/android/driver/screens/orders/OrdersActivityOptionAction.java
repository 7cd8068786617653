package alvotor.apps.android.driver.screens.orders;

import kotlin.c0.c.l_2;

/**
 * Function adapter that passes its Boolean argument to onRefreshFinished along with the captured
 * callback.
 */
public final class OrdersActivityOptionAction implements l_2 {
    public final OrdersActivity activity;
    public final OrdersActivity.ResultCallback option;
    public OrdersActivityOptionAction(OrdersActivity activity, OrdersActivity.ResultCallback option) {
        this.activity = activity;
        this.option = option;
    }
    @Override
    public final Object o(Object object) {
        activity.onRefreshFinished(option, (Boolean)object);
        return null;
    }
}
