/*
 * Holds the fully qualified MetricsViewModel class name as a constant string.
 */
package alvotor.apps.android.driver.screens.metrics;

public final class MetricsViewModelClassName {
  public static String getClassName() { return "alvotor.apps.android.driver.screens.metrics.MetricsViewModel"; }
}
