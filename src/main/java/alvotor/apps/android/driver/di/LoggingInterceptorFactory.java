/*
 * Supplies the app's HTTP logging interceptor, delegating to NetworkModule and throwing
 * NullPointerException if it returns null.
 */
package alvotor.apps.android.driver.di;

import okhttp3.Interceptor;

public final class LoggingInterceptorFactory {
  /**
   * Takes no inputs; the result is the logging interceptor from NetworkModule.INSTANCE.
   */
  public static Interceptor provideLoggingInterceptor() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLoggingInterceptor());
  }
}
