package alvotor.apps.android.driver.di;

import j.x;

public final class HttpClientFactory implements i.a.a {
  /**
   * Takes no inputs; the result is the logging interceptor from NetworkModule.INSTANCE.
   */
  public static x provideHttpClient() {
    return g.b.d_2.d(NetworkModule.INSTANCE.provideLoggingInterceptor());
  }
}
