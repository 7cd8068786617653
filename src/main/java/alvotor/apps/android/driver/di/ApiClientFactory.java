package alvotor.apps.android.driver.di;

import j.a0;
import j.x;

import alvotor.apps.android.driver.auth.interceptor.AuthInterceptor;
import alvotor.apps.android.driver.auth.interceptor.TokenAuthenticator;

public final class ApiClientFactory implements i.a.a {
  /**
   * Hands the auth interceptor, token authenticator and logging interceptor together to
   * NetworkModule.INSTANCE to build one client.
   */
  public static a0 provideApiClient(AuthInterceptor authInterceptor,
      TokenAuthenticator authenticator, x loggingInterceptor) {
    return g.b.d_2.d(NetworkModule.INSTANCE.provideOkHttpClient(authInterceptor, authenticator, loggingInterceptor));
  }
}
