package alvotor.apps.android.driver.di;

import j.a0;

import retrofit2.t;

public final class RetrofitFactory implements i.a.a {
  /**
   * The base URL is supplied alongside the client, and both go to NetworkModule.INSTANCE.
   */
  public static t provideRetrofit(a0 okHttpClient, String baseUrl) {
    return g.b.d_2.d(NetworkModule.INSTANCE.provideRetrofit(okHttpClient, baseUrl));
  }
}
