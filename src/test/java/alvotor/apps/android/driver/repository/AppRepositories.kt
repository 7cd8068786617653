/*
 * Sets up the app's repositories for Robolectric tests against a stub backend and the App's Room
 * database. Construction order matters: the backend starts first and its base URL goes into a
 * system property before anything is injected through the Hilt entry points. Repositories built by
 * hand then share the injected ApiService and the DAOs App holds. A test logs in, may switch the
 * backend off and on, reads posted notifications, and must call close, which clears the property
 * and stops the server.
 */
package alvotor.apps.android.driver.repository

import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.di.ApiConfig
import alvotor.apps.android.driver.notifications.AppNotifier
import alvotor.apps.android.driver.notifications.NotificationReceiver
import alvotor.apps.android.driver.notifications.NotificationReceiverInjector
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.notifications.PushReceiver
import alvotor.apps.android.driver.notifications.PushReceiverInjector
import alvotor.apps.android.driver.stub.BackendData
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.stub.DriverAccount
import alvotor.apps.android.driver.utils.Prefs
import android.app.Notification
import android.app.NotificationManager
import dagger.hilt.EntryPoints
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The repositories as the app builds them, against the backend stand-in and the app's Room
 * database. The app's component injects a NotificationReceiver (its OrdersRepository and
 * PushRepository) and a PushReceiver (its ApiService); the repositories it builds only inside view
 * models are made here with DaggerAppComponent's constructors over that ApiService and the DAOs
 * it injected into App.
 */
class AppRepositories(data: BackendData = sampleData()) : AutoCloseable {
    /**
     * This is the first property initialized, so the base-URL property is already set when the
     * entry points below inject. goOnline replaces the backend, so the setter is private.
     */
    var backend: BackendStub = BackendStub(data).also { System.setProperty(ApiConfig.BASE_URL_PROPERTY, it.baseUrl) }
        private set
    /**
     * The cast throws ClassCastException unless the running application is App.
     */
    val app = RuntimeEnvironment.getApplication() as App
    /**
     * This receiver exists only to be field-injected. Its two repositories are read below, and the
     * receiver itself is not used again.
     */
    private val receiver = NotificationReceiver().also {
        EntryPoints.get(app, NotificationReceiverInjector::class.java).injectReceiver(it)
    }
    /**
     * The PushReceiver is likewise built only for injection; only its apiService is kept.
     */
    val api: ApiService = PushReceiver().also {
        EntryPoints.get(app, PushReceiverInjector::class.java).injectReceiver(it)
    }.apiService
    /**
     * orders and push come from the component through the receiver and are not constructed here.
     */
    val orders: OrdersRepository = receiver.ordersRepository
    val push: PushRepository = receiver.pushRepository
    /**
     * These four are built by hand from the injected api and App's DAOs, so they reach the same
     * backend and the same DAO instances App holds.
     */
    val driver = DriverRepository(api, app.orderDao, app.messageDao, app)
    val messages = MessageRepository(app, AppNotifier(app), api, app.messageDao)
    val learning = LearningRepository(api)
    val history = OrderRepository(app.orderDao)

    /** Logs dana in through the login endpoint and keeps the token as the login screen does. */
    fun logIn() = runBlocking {
        // runBlocking makes logIn return only after the login call has finished and the returned
        // token is stored.
        AuthorizationRepository().saveAuthToken(api.checkLogin("dana", "open-sesame").token)
        // The driver id is stored apart from the token, and the logout test expects it reset to an
        // empty string.
        Prefs.setDriverId("dana")
    }

    /** Stops the stand-in, as when the phone loses its connection; [goOnline] brings it back. */
    fun goOffline() = backend.close()

    /** The stand-in again on the same port, with the sample data; its old tokens are gone. */
    fun goOnline() {
        // Reloads the server from the sample file on the old port, so the base URL set at
        // construction still applies. Anything changed on the server before going offline is lost,
        // and so is custom BackendData passed to the constructor.
        backend = BackendStub.load(File(SAMPLE), backend.port)
        // The new server has none of the old tokens, so the driver logs in again.
        logIn()
    }

    /** The notification the app shows for [type], if any. */
    fun notification(type: NotificationType): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(type.ordinal)

    override fun close() {
        // Cleared so the next AppRepositories sets its own URL. A test that replaces its instance
        // closes the old one first, as the delivery-hero test does.
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
        // Closes whichever backend is current, which is the one goOnline made if it ran.
        backend.close()
    }

    companion object {
        /**
         * A path relative to the working directory the tests run from.
         */
        const val SAMPLE = "stubs/backend-sample.json"

        /**
         * Keys that BackendData does not declare are skipped. A missing file makes readText throw,
         * and malformed JSON makes decoding throw.
         */
        fun sampleData(): BackendData =
            Json { ignoreUnknownKeys = true }.decodeFromString(BackendData.serializer(), File(SAMPLE).readText())

        /** The sample data with only dana, her account rebuilt by [edit]. */
        fun sampleWithDana(edit: (DriverAccount) -> DriverAccount): BackendData =
            sampleData().let { BackendData(it.appVersions, listOf(edit(it.drivers.first()))) }

        /** Waits up to 10 s for [done], while the app's background work runs. */
        fun await(what: String, done: () -> Boolean) {
            // done is polled every 50 ms, and the deadline is checked before each sleep. A
            // condition met at 120 ms is seen on the fourth poll, about 150 ms in. After 10 s the
            // check throws IllegalStateException naming what. done runs on the calling thread, so
            // it must not block.
            val deadline = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
                Thread.sleep(50)
            }
        }
    }
}
