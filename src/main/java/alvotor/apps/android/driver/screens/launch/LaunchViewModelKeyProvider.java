/*
 * Returns the launch ViewModel's class name as its key, and fails if that name is null.
 */
package alvotor.apps.android.driver.screens.launch;

public final class LaunchViewModelKeyProvider {
    public static String viewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(LaunchViewModelClass.viewModelClassName());
    }
}
