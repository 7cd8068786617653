/*
 * Keeps the Pushy device token registered with the backend in two ways: a one-off coroutine that
 * registers and posts the token inside retry, and an hourly WorkManager job run by
 * PushTokenSyncWorker.
 */
package alvotor.apps.android.driver.notifications

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import me.pushy.sdk.Pushy
import me.pushy.sdk.util.exceptions.PushyException
import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.data.api.model.PushRequest
import alvotor.apps.android.driver.utils.retry
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class DefaultPushManager(
    private val appContext: Context,
    private val service: ApiService
) {
    /**
     * Runs the worker every 60 minutes when a network connection is available, with the first run
     * 60 minutes from now. Because the work is unique with REPLACE, calling this again replaces
     * the scheduled job and restarts its timing.
     */
    fun schedulePeriodicSync() {
        PeriodicWorkRequestBuilder<PushTokenSyncWorker>(
            60, TimeUnit.MINUTES
        ).apply {
            setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            setInitialDelay(60, TimeUnit.MINUTES)
        }.build().let { syncRequest ->
            WorkManager.getInstance(appContext)
                .enqueueUniquePeriodicWork(
                    "PushTokenSyncWorker",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    syncRequest
                )
        }
    }

    /**
     * Returns at once. The work runs in App.appScope, and any exception that escapes retry is only
     * logged, never passed back to the caller.
     */
    fun syncPushToken() {
        App.appScope.launch {
            try {
                Pushy.toggleFCM(true, appContext)
                retry(initialDelay = 30000L, tag = "syncPushToken") {
                    try {
                        val token = Pushy.register(appContext)
                        service.postPush(PushRequest(token))
                    } catch (e: PushyException) {
                        Timber.d("syncPushToken")
                        // A Pushy failure is rethrown as an IOException without its cause, so the
                        // retry block receives the same exception type as a network error.
                        throw IOException()
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
