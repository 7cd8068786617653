/*
 * Returns the schedule view model key, and throws NullPointerException when the name is null.
 */
package alvotor.apps.android.driver.screens.schedule;

import dagger.internal.Preconditions;

public final class ScheduleViewModelKeyProvider {
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(ScheduleViewModelName.viewModelClassName());
    }
}
