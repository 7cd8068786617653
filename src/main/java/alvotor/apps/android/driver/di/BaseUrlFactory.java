/*
 * Supplies the base URL string for injection, failing with NullPointerException if ApiConfig
 * returns null.
 */
package alvotor.apps.android.driver.di;

public final class BaseUrlFactory {
  /**
   * The String provided here is the base URL from ApiConfig.
   */
  public static String provideBaseUrl(ApiConfig instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getBaseUrl());
  }
}
