/*
 * Holds the fully qualified MapViewModel class name as a constant string.
 */
package alvotor.apps.android.driver.screens.map;

public final class MapViewModelClassName {
  public static String getClassName() { return "alvotor.apps.android.driver.screens.map.MapViewModel"; }
}
