/*
 * Returns the MapViewModel class name as a key, passed through a non-null check.
 */
package alvotor.apps.android.driver.screens.map;

import dagger.internal.Preconditions;

public final class MapViewModelKey {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(MapViewModelClassName.getClassName());
  }
}
