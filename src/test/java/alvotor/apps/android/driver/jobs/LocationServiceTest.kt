package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.jobs.JobHost.app
import alvotor.apps.android.driver.jobs.JobHost.await
import alvotor.apps.android.driver.jobs.JobHost.text
import alvotor.apps.android.driver.location.LocationUpdatesService
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.stub.BackendStub
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The location service as the driver runs it: started by going available, stopped by going unavailable. */
@RunWith(RobolectricTestRunner::class)
class LocationServiceTest {
    private lateinit var backend: BackendStub

    @Before
    fun signIn() {
        backend = Jobs.start()
        Jobs.signIn(backend)
    }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun goingAvailableSendsEachFixUsesTheIntervalTheServerAnswersAndGoingUnavailableStopsIt() {
        val orders = JobHost.openApp()
        val switch = orders.findViewById<View>(R.id.availabilitySwitch)
        switch.performClick()
        // peek leaves the intent in place for the next line to take.
        await("the location service started") { shadowOf(app).peekNextStartedService() != null }
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationUpdatesService::class.java.name, started.component!!.className)

        // Built from the app's own intent. startCommand(0, 1) passes no flags and start id 1.
        val service = Robolectric.buildService(LocationUpdatesService::class.java, started).create().startCommand(0, 1)
        // The foreground notification uses the LOCATION type's ordinal as its id, the same id
        // scheme JobHost.notification looks up.
        assertEquals(NotificationType.LOCATION.ordinal, shadowOf(service.get()).lastForegroundNotificationId)
        assertEquals("persistent_tracking", shadowOf(service.get()).lastForegroundNotification.channelId)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Until the server answers, the request runs every 5000 ms.
        assertEquals(5000L, locations.getLocationRequests(LocationManager.GPS_PROVIDER).last().intervalMillis)

        // One fix is enough: the service uploads it and reads the interval back from the answer.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.7901; longitude = -89.6512 })

        // dana's record answers a location frequency of 60 s.
        await("the next request at the server's interval") {
            // 60000 ms is the 60 s that the stored record gives.
            locations.getLocationRequests(LocationManager.GPS_PROVIDER).lastOrNull()?.intervalMillis == 60000L
        }
        val driver = JobHost.serverDriver(backend)
        // The server stored exactly the coordinates of the fix.
        assertEquals(39.7901 to -89.6512, driver.lastLat to driver.lastLng)
        val shown = JobHost.awaitNotification(NotificationType.LOCATION).text()
        // Once a fix has been sent, the notification no longer reads as never updated.
        assertNotEquals(app.getString(R.string.location_updated_fmtstr, "never"), shown)

        switch.performClick()
        await("the location service stopped") {
            // The stop is recorded as soon as the switch handler asks for it. The hand-built
            // service still has to be destroyed below.
            shadowOf(app).nextStoppedService?.component?.className == LocationUpdatesService::class.java.name
        }
        service.destroy()
        // Destroying the service removes every GPS request it had made.
        assertEquals(emptyList<Any>(), locations.getLocationRequests(LocationManager.GPS_PROVIDER))
    }

    @Test
    fun aFixTheServerCannotTakeKeepsTheInterval() {
        // Built with no intent and without going through the app; it runs on the stored login.
        val service = Robolectric.buildService(LocationUpdatesService::class.java).create().startCommand(0, 1)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Closed before the fix, so the upload cannot reach a server.
        backend.close()

        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.7901; longitude = -89.6512 })

        // The notification is still shown after the failed upload.
        JobHost.awaitNotification(NotificationType.LOCATION)
        // single also proves that no second request was made, so the interval stayed at 5000 ms.
        assertEquals(5000L, locations.getLocationRequests(LocationManager.GPS_PROVIDER).single().intervalMillis)
        service.destroy()
    }
}
