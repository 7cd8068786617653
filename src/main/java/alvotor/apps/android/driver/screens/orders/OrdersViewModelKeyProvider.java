/*
 * Returns the orders view model key, and fails with NullPointerException if the name is null.
 */
package alvotor.apps.android.driver.screens.orders;

import dagger.internal.Preconditions;

public final class OrdersViewModelKeyProvider {
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(OrdersViewModelName.viewModelClassName());
    }
}
