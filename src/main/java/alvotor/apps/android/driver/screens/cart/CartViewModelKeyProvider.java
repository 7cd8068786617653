/*
 * Supplies the cart view model's key to Dagger, failing at injection if CartViewModelKey returns
 * null.
 */
package alvotor.apps.android.driver.screens.cart;

public final class CartViewModelKeyProvider {
  /**
   * The key comes from the string in CartViewModelKey, so the two change together.
   */
  public static String viewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CartViewModelKey.getViewModelClassName());
  }
}
