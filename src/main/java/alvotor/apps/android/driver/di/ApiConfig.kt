package alvotor.apps.android.driver.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class ApiConfig {
    @Singleton
    @Provides
    fun getBaseUrl() = baseUrlOverride() ?: "https://www.driverportal.example/api/driver-api/v1/"

    companion object {
        /** For runs and tests: points the app at a server on this machine (the backend stand-in). */
        const val BASE_URL_PROPERTY = "driver.api.baseUrl"

        fun baseUrlOverride(): String? = System.getProperty(BASE_URL_PROPERTY)

        /** Where Sentry sends what the app reports; unset, Sentry stays off. */
        const val SENTRY_DSN_PROPERTY = "driver.sentry.dsn"

        fun sentryDsn(): String? = System.getProperty(SENTRY_DSN_PROPERTY)
    }
}
