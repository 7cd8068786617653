/*
 * Supplies LaunchViewModel's fully qualified class name as a string.
 */
package alvotor.apps.android.driver.screens.launch;

public final class LaunchViewModelClass {
    public static String viewModelClassName() {
        return "alvotor.apps.android.driver.screens.launch.LaunchViewModel";
    }
}
