/*
 * Wires the HTTP stack for Hilt: one OkHttpClient with auth, token refresh, timeouts and Sentry
 * breadcrumbs, then one Retrofit on it that yields ApiService. When the base URL system property
 * is set, an extra interceptor reroutes requests for other hosts to that server.
 */
package alvotor.apps.android.driver.di

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import alvotor.apps.android.driver.auth.interceptor.AuthInterceptor
import alvotor.apps.android.driver.auth.interceptor.SentryBreadcrumbInterceptor
import alvotor.apps.android.driver.auth.interceptor.TokenAuthenticator
import alvotor.apps.android.driver.auth.interceptor.service.ApiService

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * Responses may carry extra or loosely formatted fields without failing, and properties left
     * at their defaults are omitted from request bodies.
     */
    private val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
        encodeDefaults = false
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(
        authorizationInterceptor: AuthInterceptor,
        tokenRefreshAuthenticator: TokenAuthenticator,
        logging: Interceptor
    ): OkHttpClient {
        // Each connect, read or write step may take 5 s, but the whole call is cut off at 15 s.
        // Interceptors run in the order added, so the breadcrumb interceptor sees a request before
        // it is rerouted.
        return OkHttpClient.Builder()
            .addInterceptor(authorizationInterceptor)
            .authenticator(tokenRefreshAuthenticator)
            .readTimeout(5, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .callTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .apply { ApiConfig.baseUrlOverride()?.let { addInterceptor(toServerAt(it.toHttpUrl())) } }
            .build()
    }

    @Singleton
    @Provides
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        baseUrl: String
    ): Retrofit {
        // Retrofit asks converter factories in the order added, so String and primitive bodies go
        // to the scalars converter before JSON.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addConverterFactory(EnumStringConverterFactory())
            .client(okHttpClient)
            .build()
    }

    @Singleton
    @Provides
    fun provideLoggingInterceptor(): Interceptor {
        return SentryBreadcrumbInterceptor()
    }

    @Singleton
    @Provides
    fun provideAlvoTorService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    // With the base URL pointed elsewhere, requests to other hosts (the directions URL) go to
    // that server too.
    private fun toServerAt(base: HttpUrl) = Interceptor { chain ->
        val url = chain.request().url
        // A request stays as it is only when both host and port match the base. Otherwise its
        // scheme, host and port are replaced with the base's, and its path and query are kept.
        val sameServer = url.host == base.host && url.port == base.port
        chain.proceed(if (sameServer) chain.request() else chain.request().newBuilder()
            .url(url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build())
    }
}
