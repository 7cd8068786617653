package alvotor.apps.android.driver.screens.updatestatus;

import g.b.d_2;

import i.a.a;

public final class StatusViewModelKeyProvider implements a {
    /**
     * The key is derived from the fully qualified view model class name.
     */
    public static String viewModelKey() {
        return d_2.d(StatusViewModelName.viewModelClassName());
    }
}
