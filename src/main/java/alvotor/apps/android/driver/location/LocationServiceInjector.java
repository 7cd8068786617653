/*
 * LocationServiceBase casts its generated component to this to inject LocationUpdatesService.
 */
package alvotor.apps.android.driver.location;

public interface LocationServiceInjector {
  void injectService(LocationUpdatesService locationService);
}
