/*
 * Sets MapActivity's package-private directionsService from outside the activity; it has to run
 * before the activity requests routes.
 */
package alvotor.apps.android.driver.screens.map;

import alvotor.apps.android.driver.auth.interceptor.service.ApiService;

public final class MapActivityFields {
  /**
   * Stores the service as given, with no null check, so a null service ends up in
   * directionsService.
   */
  public static void setApiService(MapActivity instance, ApiService service) {
    instance.directionsService = service;
  }
}
