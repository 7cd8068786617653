package alvotor.apps.android.driver.screens.earnings;

import i.a.a;

public final class EarningsViewModelKeyModule implements a {
  /**
   * The key comes from EarningsViewModelKey, so the two change together.
   */
  public static String provideViewModelKey() {
    return g.b.d_2.d(EarningsViewModelKey.getViewModelClassName());
  }
}
