package alvotor.apps.android.driver.screens.cart;

import i.a.a;

public final class CartViewModelKeyModule implements a {
  /**
   * The key comes from the string in CartViewModelKey, so the two change together.
   */
  public static String provideViewModelKey() {
    return g.b.d_2.d(CartViewModelKey.getViewModelClassName());
  }
}
