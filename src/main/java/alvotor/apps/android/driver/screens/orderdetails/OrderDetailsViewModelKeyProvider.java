/*
 * Supplies the order details view model key, and throws NullPointerException if the name lookup
 * returns null.
 */
package alvotor.apps.android.driver.screens.orderdetails;

import dagger.internal.Preconditions;

public final class OrderDetailsViewModelKeyProvider {
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(OrderDetailsViewModelName.viewModelClassName());
    }
}
