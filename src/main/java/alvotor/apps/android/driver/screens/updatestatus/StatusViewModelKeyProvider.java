/*
 * Returns the status view model key, and throws NullPointerException when the name is null.
 */
package alvotor.apps.android.driver.screens.updatestatus;

import dagger.internal.Preconditions;

public final class StatusViewModelKeyProvider {
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(StatusViewModelName.viewModelClassName());
    }
}
