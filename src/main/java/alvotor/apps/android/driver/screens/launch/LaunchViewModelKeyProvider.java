package alvotor.apps.android.driver.screens.launch;

import i.a.a;

public final class LaunchViewModelKeyProvider implements a {
    public static String viewModelKey() {
        // The key is derived from viewModelClassName(), so changing that string changes this key.
        return g.b.d_2.d(LaunchViewModelClass.viewModelClassName());
    }
}
