/*
 * Returns the MetricsViewModel class name as a key, passed through a non-null check.
 */
package alvotor.apps.android.driver.screens.metrics;

import dagger.internal.Preconditions;

public final class MetricsViewModelKey {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(MetricsViewModelClassName.getClassName());
  }
}
