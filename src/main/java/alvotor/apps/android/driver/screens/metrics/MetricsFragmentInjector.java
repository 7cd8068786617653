/*
 * Injection entry point that fills a DriverMetricsFragment's dependencies.
 */
package alvotor.apps.android.driver.screens.metrics;

public interface MetricsFragmentInjector {
  void inject(DriverMetricsFragment object);
}
