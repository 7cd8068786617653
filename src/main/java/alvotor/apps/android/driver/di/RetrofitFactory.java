/*
 * Builds Retrofit through NetworkModule.INSTANCE.provideRetrofit from the client and base URL, and
 * rejects a null result.
 */
package alvotor.apps.android.driver.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory {
  public static Retrofit provideRetrofit(OkHttpClient okHttpClient, String baseUrl) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, baseUrl));
  }
}
