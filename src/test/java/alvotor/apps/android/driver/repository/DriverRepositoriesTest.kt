/*
 * Exercises the driver, schedule, learning, chat, push-token and logout paths end to end against
 * the stub backend. Each test builds a fresh AppRepositories through start, which logs the sample
 * driver in. Most tests act through a repository and then check both sides: the local side through
 * Prefs, the Room-backed flows and posted notifications, and the server side through the same
 * ApiService. Offline cases stop the backend with goOffline, and the resend case restarts it with
 * goOnline before retrying. stored and await poll because sends and token syncs show their results
 * asynchronously.
 */
package alvotor.apps.android.driver.repository

import alvotor.apps.android.driver.data.api.model.ShiftDTO
import alvotor.apps.android.driver.data.api.model.ShiftDetailsDTO
import alvotor.apps.android.driver.model.ChatMessage
import alvotor.apps.android.driver.model.ChatMessage.SendStatus
import alvotor.apps.android.driver.model.Learning
import alvotor.apps.android.driver.notifications.DefaultPushManager
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.repository.AppRepositories.Companion.await
import alvotor.apps.android.driver.stub.BackendData
import alvotor.apps.android.driver.stub.DriverAccount
import alvotor.apps.android.driver.utils.Prefs
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import me.pushy.sdk.Pushy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The driver, schedule, learning, chat, push-token and logout jobs through the app's repositories, as dana. */
@RunWith(RobolectricTestRunner::class)
class DriverRepositoriesTest {
    /**
     * Lets stop close whatever start built. It stays null if a test fails before start, and then
     * nothing is closed.
     */
    private var started: AppRepositories? = null

    /**
     * The instance is recorded before logIn, so stop still closes it if logging in throws.
     */
    private fun start(data: BackendData = AppRepositories.sampleData()) = AppRepositories(data).also {
        started = it
        it.logIn()
    }

    @After
    fun stop() {
        started?.close()
    }

    /**
     * Waits until the chat flow emits a list holding a message with hash md5 that done accepts,
     * then returns that message from the same list. It throws TimeoutCancellationException after
     * 10 s. If two stored messages shared the hash, the first is returned even when only the other
     * satisfied done.
     */
    private fun stored(repos: AppRepositories, md5: String, done: (ChatMessage) -> Boolean): ChatMessage = runBlocking {
        withTimeout(10_000) { repos.messages.fetchChat().first { list -> list.any { it.md5Hash == md5 && done(it) } } }
            .first { it.md5Hash == md5 }
    }

    @Test
    fun driverDetailsAreSavedAndAvailabilityGoesToTheServer() = runBlocking {
        val repos = start()
        repos.driver.setDriverDetails()
        assertEquals("Dana Driver", Prefs.getDriverName())
        // Availability starts false, so the true values below show the update both in Prefs and on
        // the server's driver record.
        assertFalse(Prefs.getAvailability())

        assertTrue(repos.driver.setDriverAvailability(true))

        assertTrue(Prefs.getAvailability())
        assertTrue(repos.api.getDriver().availability)
    }

    @Test
    fun locationUploadReachesTheServerAndAnswersTheInterval() = runBlocking {
        val repos = start()

        // 60 is the interval the server answers for this data, and the latitude check shows the
        // upload arrived. The delta is 0.0, so the double must match exactly.
        assertEquals(60, repos.driver.updateDriverLocation(39.79, -89.65))

        assertEquals(39.79, repos.api.getDriver().lastLat!!, 0.0)
    }

    @Test
    fun failedLocationUploadThrowsSoTheServiceKeepsItsInterval() {
        val repos = start()
        repos.goOffline()

        // A failed upload must surface as an exception, not as a default interval; any Exception
        // subtype satisfies assertThrows.
        assertThrows(Exception::class.java) { repos.driver.updateDriverLocation(39.79, -89.65) }
    }

    @Test
    fun scheduleIsSortedAndGroupedByDate() = runBlocking {
        fun shift(date: String, label: String) = ShiftDTO(ShiftDetailsDTO(date, label), "scheduled")
        // The later date is listed first, and its two shifts are listed evening first.
        val shifts = listOf(shift("2024-05-04", "5pm - 9pm"), shift("2024-05-03", "11am - 2pm"), shift("2024-05-04", "11am - 2pm"))
        // Only the sample driver is kept, rebuilt with the same password and these shifts, so
        // logIn still succeeds.
        val repos = start(AppRepositories.sampleWithDana { DriverAccount(it.password, it.driver, shifts = shifts) })

        val days = repos.driver.requestDriverSchedule().getOrThrow()

        // Each group holds a single date, and groups come in ascending order, so the day listed
        // second comes first.
        assertEquals(listOf(LocalDate.of(2024, 5, 3), LocalDate.of(2024, 5, 4)), days.map { day -> day.map { it.date }.distinct().single() })
        // Within a day the input order survives: the evening shift stays ahead of the midday one.
        // The sort is by date only, and equal dates keep their order.
        assertEquals(listOf(listOf("11am - 2pm"), listOf("5pm - 9pm", "11am - 2pm")), days.map { day -> day.map { it.shiftHours } })
    }

    @Test
    fun learningItemsComeFromTheServer() = runBlocking {
        val repos = start()

        assertEquals(
            listOf(Learning("https://learning.example/food-safety", "Food safety", "Keeping orders hot and safe", false)),
            repos.learning.requestLearningMaterial()
        )
    }

    @Test
    fun chatFetchStoresTheServerMessagesUnread() = runBlocking {
        val repos = start()

        // The flow may emit before the server's messages are stored, so the test waits up to 10 s
        // for the first non-empty list.
        val chat = withTimeout(10_000) { repos.messages.fetchChat().first { it.isNotEmpty() } }

        assertEquals(listOf("Welcome back, Dana" to "Sam"), chat.map { it.messageBody to it.staffName })
        // The fetched message counts as unread until the chat screen reads it.
        assertEquals(1, repos.messages.getUnreadMessageCount().first())
    }

    @Test
    fun sentMessageReachesTheServerAndIsMarkedSent() = runBlocking {
        val repos = start()
        val message = ChatMessage.create("Running five minutes late", "dana")

        repos.messages.sendMessage(message)

        // Only after SENT is stored is a server message id expected locally. getChats then
        // confirms the server copy.
        assertTrue(stored(repos, message.md5Hash) { it.sendStatus == SendStatus.SENT }.serverMessageId != null)
        assertTrue(repos.api.getChats().any { it.message == "Running five minutes late" })
    }

    @Test
    fun failedMessageIsMarkedFailedWithARetryNotificationAndResendDeliversIt() = runBlocking {
        val repos = start()
        val message = ChatMessage.create("Running five minutes late", "dana")
        // The backend is stopped before sending, so the send fails.
        repos.goOffline()

        repos.messages.sendMessage(message)

        // The FAILED state and the notification can appear at different times, so each has its own
        // wait.
        stored(repos, message.md5Hash) { it.sendStatus == SendStatus.FAILED }
        await("the failure notification") { repos.notification(NotificationType.FAILED_MESSAGE) != null }
        // single throws unless the notification has exactly one action.
        val retry = repos.notification(NotificationType.FAILED_MESSAGE)!!.actions.single()
        assertEquals("Retry", retry.title)
        // The retry intent carries the message's hash under the extra named message, which is also
        // what requestResend takes below.
        assertEquals(message.md5Hash, shadowOf(retry.actionIntent).savedIntent.getStringExtra("message"))

        // goOnline reloads the server and logs in again, so the resend uses a fresh token.
        repos.goOnline()
        // Resending by hash alone, as the retry action does, must find the stored message and
        // deliver it.
        repos.push.requestResend(message.md5Hash)

        stored(repos, message.md5Hash) { it.sendStatus == SendStatus.SENT }
        assertTrue(repos.api.getChats().any { it.message == "Running five minutes late" })
    }

    @Test
    fun pushTokenSyncGivesTheServerThisDevicesToken() {
        val repos = start()

        // The sync returns before the token reaches the server, hence the await below.
        DefaultPushManager(repos.app, repos.api).syncPushToken()

        // The device's token is read here to compare it with what the server holds.
        val token = Pushy.register(repos.app)
        // await takes a plain function, so each poll fetches the driver record with runBlocking.
        await("the token on the server") { runBlocking { repos.api.getDriver() }.pushTokens.any { it.token == token } }
    }

    @Test
    fun periodicTokenSyncIsScheduledAsOneHourlyWork() {
        val repos = start()
        val push = DefaultPushManager(repos.app, repos.api)

        push.schedulePeriodicSync()
        // Scheduling a second time must not add a second job under the unique name.
        push.schedulePeriodicSync()

        val work = WorkManager.getInstance(repos.app).getWorkInfosForUniqueWork("PushTokenSyncWorker").get()
        // A single ENQUEUED entry shows that one job remains under the name after both calls.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work.map { it.state })
    }

    @Test
    fun logoutClearsOrdersMessagesAndSavedPrefs() = runBlocking {
        val repos = start()
        // Orders and chat are loaded first so logout has rows to clear.
        repos.orders.refreshOrders()
        withTimeout(10_000) { repos.messages.fetchChat().first { it.isNotEmpty() } }

        assertTrue(repos.driver.logout())

        // Orders are checked through the repository and messages straight through the DAO.
        assertTrue(repos.orders.observeOrders().first().isEmpty())
        assertTrue(repos.app.messageDao.observeAll().first().isEmpty())
        // The token is cleared to null, but the driver id is cleared to an empty string.
        assertNull(Prefs.getAuthToken())
        assertEquals("", Prefs.getDriverId())
    }
}
