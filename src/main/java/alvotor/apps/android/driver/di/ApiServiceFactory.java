package alvotor.apps.android.driver.di;

import retrofit2.t;

import alvotor.apps.android.driver.auth.interceptor.service.ApiService;

public final class ApiServiceFactory implements i.a.a {
  /**
   * Creates ApiService from the retrofit argument through NetworkModule.INSTANCE.
   */
  public static ApiService provideApiService(t retrofit) {
    return g.b.d_2.d(NetworkModule.INSTANCE.provideAlvoTorService(retrofit));
  }
}
