package alvotor.apps.android.driver.di;

public final class TokenFactory implements i.a.a {
  /**
   * The String provided here is the base URL from ApiConfig.
   */
  public static String provideToken(ApiConfig instance) {
    return g.b.d_2.d(instance.getBaseUrl());
  }
}
