/*
 * Lets the generated component inject dependencies into an OrderDetailsActivity.
 */
package alvotor.apps.android.driver.screens.orderdetails;

public interface OrderDetailsActivityInjector {
    void inject(OrderDetailsActivity activity);
}
