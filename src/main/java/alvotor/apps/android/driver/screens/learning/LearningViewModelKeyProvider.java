/*
 * Provides the learning ViewModel's class name as its key. checkNotNullFromProvides throws if that
 * name is null.
 */
package alvotor.apps.android.driver.screens.learning;

import dagger.internal.Preconditions;

public final class LearningViewModelKeyProvider {
    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(LearningViewModelClass.viewModelClassName());
    }
}
