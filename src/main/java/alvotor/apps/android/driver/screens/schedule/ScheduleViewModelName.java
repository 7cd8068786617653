package alvotor.apps.android.driver.screens.schedule;

/**
 * The literal is not checked by the compiler, so moving or renaming the view model breaks it.
 */
public final class ScheduleViewModelName {
    // Fully qualified view model class name, used as its key.
    public static String viewModelClassName() {
        return "alvotor.apps.android.driver.screens.schedule.ScheduleViewModel";
    }
}
