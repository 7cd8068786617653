package alvotor.apps.android.driver.screens.chat;

import i.a.a;

public final class MessagesViewModelKeyModule implements a {
  /**
   * The key comes from MessagesViewModelKey, so the two change together.
   */
  public static String provideViewModelKey() {
    return g.b.d_2.d(MessagesViewModelKey.getViewModelClassName());
  }
}
