/*
 * Builds the OkHttpClient by delegating to NetworkModule.INSTANCE.provideOkHttpClient with the
 * auth interceptor, token authenticator and logging interceptor. Dagger's checkNotNullFromProvides
 * rejects a null result.
 */
package alvotor.apps.android.driver.di;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;

import alvotor.apps.android.driver.auth.interceptor.AuthInterceptor;
import alvotor.apps.android.driver.auth.interceptor.TokenAuthenticator;

public final class ApiClientFactory {
  public static OkHttpClient provideApiClient(AuthInterceptor authInterceptor,
      TokenAuthenticator authenticator, Interceptor loggingInterceptor) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(authInterceptor, authenticator, loggingInterceptor));
  }
}
