/*
 * Returns the fully qualified earnings view model class name as a fixed string.
 */
package alvotor.apps.android.driver.screens.earnings;

public final class EarningsViewModelKey {
  public static String getViewModelClassName() {
    return "alvotor.apps.android.driver.screens.earnings.EarningsViewModel";
  }
}
