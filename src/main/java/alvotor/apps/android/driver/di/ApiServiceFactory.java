/*
 * Gets the ApiService from NetworkModule.INSTANCE.provideAlvoTorService using the given Retrofit,
 * and fails if the module returns null.
 */
package alvotor.apps.android.driver.di;

import retrofit2.Retrofit;

import alvotor.apps.android.driver.auth.interceptor.service.ApiService;

public final class ApiServiceFactory {
  public static ApiService provideApiService(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAlvoTorService(retrofit));
  }
}
