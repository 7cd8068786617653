package alvotor.apps.android.driver.di

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import alvotor.apps.android.driver.auth.interceptor.AuthInterceptor
import alvotor.apps.android.driver.auth.interceptor.SentryBreadcrumbInterceptor
import alvotor.apps.android.driver.auth.interceptor.TokenAuthenticator
import alvotor.apps.android.driver.auth.interceptor.service.AlvoTorService

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    private val json = Json {
        f(true)
        e(true)
        d(false)
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(
        authorizationInterceptor: AuthInterceptor,
        tokenRefreshAuthenticator: TokenAuthenticator,
        logging: Interceptor
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .a(authorizationInterceptor)
            .b(tokenRefreshAuthenticator)
            .J(5, TimeUnit.SECONDS)
            .e(5, TimeUnit.SECONDS)
            .K(5, TimeUnit.SECONDS)
            .d(15, TimeUnit.SECONDS)
            .a(logging)
            .build()
    }

    /**
     * baseUrl is injected as an unqualified String, so it must be the only String binding in the
     * graph.
     */
    @Singleton
    @Provides
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        baseUrl: String
    ): Retrofit {
        // Retrofit tries converter factories in the order they are added. The JSON converter is
        // asked before EnumStringConverterFactory.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .a(retrofit2.y.a.k_2.f())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addConverterFactory(EnumStringConverterFactory())
            .client(okHttpClient)
            .build()
    }

    @Singleton
    @Provides
    fun provideLoggingInterceptor(): Interceptor {
        // This is bound as plain Interceptor, so any second unqualified Interceptor binding would
        // clash with it.
        return SentryBreadcrumbInterceptor()
    }

    @Singleton
    @Provides
    fun provideAlvoTorService(retrofit: Retrofit): AlvoTorService {
        // Retrofit builds the implementation from the interface's annotations. It is a singleton,
        // so it is built once.
        return retrofit.create(AlvoTorService::class.java)
    }
}
