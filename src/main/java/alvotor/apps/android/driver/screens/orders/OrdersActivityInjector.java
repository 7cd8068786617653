/*
 * Lets the generated component inject dependencies into an OrdersActivity.
 */
package alvotor.apps.android.driver.screens.orders;

public interface OrdersActivityInjector {
    void inject(OrdersActivity activity);
}
