/*
 * Writes an injected DriverRepository into the package-private field of a LocationUpdatesService.
 */
package alvotor.apps.android.driver.location;

import alvotor.apps.android.driver.repository.DriverRepository;

public final class LocationServiceFields {
  public static void setDriverRepository(
      LocationUpdatesService instance, DriverRepository driverRepository) {
    instance.driverRepository = driverRepository;
  }
}
