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
    fun getBaseUrl() = "https://www.driverportal.example/api/driver-api/v1/"
}
