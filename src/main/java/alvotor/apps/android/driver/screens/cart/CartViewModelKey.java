/*
 * Returns the fully qualified cart view model class name as a fixed string.
 */
package alvotor.apps.android.driver.screens.cart;

public final class CartViewModelKey {
  public static String getViewModelClassName() {
    return "alvotor.apps.android.driver.screens.cart.CartViewModel";
  }
}
