package alvotor.apps.android.driver.di;

public final class TokenFactory {
  /**
   * The String provided here is the base URL from ApiConfig.
   */
  public static String provideToken(ApiConfig instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getBaseUrl());
  }
}
