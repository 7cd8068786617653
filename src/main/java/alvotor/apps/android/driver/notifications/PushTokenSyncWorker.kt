/*
 * Performs one periodic token sync: registers with Pushy, posts the token, and returns success
 * only for a successful response. Both an IOException and an unsuccessful response return retry,
 * so WorkManager runs the job again later.
 */
package alvotor.apps.android.driver.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import me.pushy.sdk.Pushy
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.data.api.model.PushRequest
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.coroutineScope

/**
 * Because of the extra ApiService constructor parameter, WorkManager's default factory can't
 * create this worker; a custom WorkerFactory has to supply the service.
 */
class PushTokenSyncWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val service: ApiService
) : CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = coroutineScope {
        // This call sits outside the try, so a PushyException is not turned into a retry; it
        // escapes doWork, and the run fails.
        val token = Pushy.register(applicationContext)

        try {
            val response = service.postPush(PushRequest(token))
            if (response.isSuccessful) {
                return@coroutineScope Result.success()
            }
        } catch (e: IOException) {
            Timber.d("Push token sync worker failed: $e")
            return@coroutineScope Result.retry()
        }

        Result.retry()
    }

    companion object
}
