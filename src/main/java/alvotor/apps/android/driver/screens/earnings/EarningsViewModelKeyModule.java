/*
 * Supplies the earnings view model class name through checkNotNullFromProvides, which rejects a
 * null result.
 */
package alvotor.apps.android.driver.screens.earnings;

import dagger.internal.Preconditions;

public final class EarningsViewModelKeyModule {
  public static String provideViewModelKey() {
    return Preconditions.checkNotNullFromProvides(EarningsViewModelKey.getViewModelClassName());
  }
}
