/*
 * Injection entry point that fills a MapActivity's dependencies.
 */
package alvotor.apps.android.driver.screens.map;

public interface MapActivityInjector {
  void inject(MapActivity activity);
}
