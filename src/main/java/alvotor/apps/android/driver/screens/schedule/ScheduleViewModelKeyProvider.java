package alvotor.apps.android.driver.screens.schedule;

import i.a.a;

public final class ScheduleViewModelKeyProvider implements a {
    /**
     * The key is derived from the fully qualified view model class name.
     */
    public static String viewModelKey() {
        return g.b.d_2.d(ScheduleViewModelName.viewModelClassName());
    }
}
