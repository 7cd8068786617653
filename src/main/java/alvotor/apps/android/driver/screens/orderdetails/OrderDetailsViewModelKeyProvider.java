package alvotor.apps.android.driver.screens.orderdetails;

import g.b.d_2;

import i.a.a;

public final class OrderDetailsViewModelKeyProvider implements a {
    /**
     * The key is derived from the fully qualified view model class name.
     */
    public static String viewModelKey() {
        return d_2.d(OrderDetailsViewModelName.viewModelClassName());
    }
}
