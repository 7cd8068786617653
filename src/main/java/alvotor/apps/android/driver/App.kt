/*
 * Application class that prepares the driver app's process-wide services at start-up and supplies
 * WorkManager's configuration. onCreate first starts Sentry when a DSN is configured, then sets up
 * preferences, night mode, the local database clean-up, log forwarding and notification channels.
 * Log calls go through Timber to both Crashlytics and Sentry. The shared appScope and the
 * isInBackground flag live in the companion object so other code can reach them without an App
 * instance.
 */
package alvotor.apps.android.driver

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import io.sentry.protocol.User
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import alvotor.apps.android.driver.di.ApiConfig
import alvotor.apps.android.driver.notifications.NotificationChannels
import alvotor.apps.android.driver.persistence.MessageDao
import alvotor.apps.android.driver.persistence.OrderDao
import alvotor.apps.android.driver.utils.AnalyticsTracker
import alvotor.apps.android.driver.utils.Prefs
import alvotor.apps.android.driver.utils.SentryTree
import timber.log.Timber

class App : BaseApplication(), LifecycleObserver, Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * WorkManager takes its worker factory from here, so workers get Hilt-injected dependencies;
     * workerFactory must already be injected when this is called, or the lateinit access throws.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
    }

    @Inject
    lateinit var orderDao: OrderDao

    @Inject
    lateinit var messageDao: MessageDao

    override fun onCreate() {
        super.onCreate()
        ApiConfig.sentryDsn()?.let { Sentry.init(it) }

        deleteLegacyZoomTables()

        // Prefs must be initialised first, because the night mode, database version and driver id
        // reads that follow all go through it.
        Prefs.init(this)
        initDependencies()
        AppCompatDelegate.setDefaultNightMode(Prefs.getNightMode())

        // The lateinit DAOs must already be injected here, since the launched clean-up uses them.
        setupDatabase(appScope)

        Timber.plant(CrashlyticsTree())
        Timber.plant(SentryTree())

        // A Sentry user is attached only when a driver id is stored; an empty id leaves events
        // without a user.
        if (Prefs.getDriverId() != "") {
            val user = User()
            user.id = Prefs.getDriverId()
            user.username = Prefs.getDriverName()
            Sentry.setUser(user)
        }

        NotificationChannels.createNotificationChannels(this)
        // Registering with the process lifecycle makes the ON_START and ON_STOP handlers below
        // fire for the whole app, not for a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        isInBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        isInBackground = false
    }

    // Removes the cached ZoomTables.data file once, remembered by the "fixed" flag
    private fun deleteLegacyZoomTables() {
        val prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE)
        if (!prefs.contains("fixed")) {
            File(filesDir, "ZoomTables.data").delete()
            prefs.edit().putBoolean("fixed", true).apply()
        }
    }

    private fun initDependencies() {
        AnalyticsTracker.init(this)
    }

    private fun setupDatabase(coroutineScope: CoroutineScope) {
        val version = Prefs.getInt("version")
        // Below version 8 the "toc" database is dropped before the DAO calls below run; Room then
        // creates it at version 8, which is recorded so later starts keep it.
        if (version < 8) {
            deleteDatabase("toc")
            Prefs.putInt("version", 8)
        }

        // Launched on appScope, so onCreate does not wait for this clean-up. A failure is only
        // logged by exceptionHandler, and the SupervisorJob keeps it from cancelling other
        // appScope work.
        coroutineScope.launch {
            orderDao.deleteOldOrders()
            messageDao.removeStale()
            messageDao.markSendingFailed()
        }
    }

    companion object {
        /**
         * Only the lifecycle handlers change this; it starts true, so any check made before the
         * first ON_START reports the background.
         */
        var isInBackground = true
            private set

        val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // The failure is logged at debug level only and not rethrown.
                Timber.d("Application scope handler: $exception")
            }
        }

        /**
         * This scope is tied to no lifecycle, and nothing here cancels it. Its work runs on the
         * Default dispatcher.
         */
        val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("AppScope") + exceptionHandler)
    }

    inner class CrashlyticsTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // The user id is set again on every log call, so reports carry the driver id stored at
            // that moment.
            FirebaseCrashlytics.getInstance().setUserId(Prefs.getDriverId())
            // Without a throwable the message is logged as "tag: message". With one, only the
            // exception is recorded and the message text is dropped.
            if (t == null) {
                FirebaseCrashlytics.getInstance().log(String.format("%s: %s", tag, message))
            } else {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        }
    }
}
