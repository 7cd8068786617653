package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.location.LocationUpdatesService
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendStub
import android.view.View
import android.widget.CompoundButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The order list's own work: U4 rows, U5 refresh, U6 availability. */
@RunWith(RobolectricTestRunner::class)
class OrderListJobsTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        backend = Jobs.start()
    }

    @After
    fun stopBackend() = backend.close()

    private fun availability() = Jobs.driver(backend)["availability"]!!.jsonPrimitive.content.toBoolean()

    private fun syncWork() = WorkManager.getInstance(AppHost.app).getWorkInfosForUniqueWork("PushTokenSyncWorker").get()

    @Test
    fun theListShowsEachActiveOrderWithItsRestaurantAndTimes() {
        Jobs.signIn(backend, available = true)
        val orders = Jobs.launch { it is OrdersActivity && Jobs.rows(it) == 2 }
        val texts = AppHost.texts(orders)
        // A dispatched order: the name marked for directions, address, total and tip, reject and accept.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Ann L. *", "400 Elm St, Unit 2B", "Total: $34.98", "Tip: $4.04", "Corner Noodle House", "Reject", "Accept"
        )))
        // An order on its way: the phone, the quoted time and the step it is at.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Bo P. *", "88 Oak Ave, Unit 2B", "555-0142", "Time Quoted: 7:10 PM", "En route to customer", "Cart", "Status"
        )))
    }

    @Test
    fun aPullRefreshDropsOrdersTheServerNoLongerHas() {
        val token = Jobs.signIn(backend, available = true)
        val orders = Jobs.launch { it is OrdersActivity && Jobs.rows(it) == 2 }
        // Dispatch takes 1001 back and 1002 is finished elsewhere.
        Jobs.call(backend, "PUT", "order/1001/", """{"status":"reject"}""", token)
        Jobs.call(backend, "PUT", "order/1002/", """{"status":"complete"}""", token)

        val swipe = orders.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        Jobs.pull(swipe)
        Jobs.await(orders) { Jobs.rows(it) == 0 }
        assertFalse(swipe.isRefreshing)
        assertTrue(orders.findViewById<View>(R.id.availabilitySwitch).isEnabled)
    }

    @Test
    fun goingAvailableTracksLocationSyncsThePushTokenAndListsTheOrders() {
        Jobs.signIn(backend)
        val orders = Jobs.launch { it is OrdersActivity }
        assertTrue(AppHost.texts(orders).contains(orders.getString(R.string.unavailable)))

        orders.findViewById<View>(R.id.availabilitySwitch).performClick()
        Jobs.await(orders) { Jobs.rows(it) == 2 && Jobs.driver(backend)["pushTokens"]!!.jsonArray.isNotEmpty() }
        assertTrue(availability())
        assertEquals(LocationUpdatesService::class.java.name, shadowOf(AppHost.app).nextStartedService.component!!.className)
        assertEquals(WorkInfo.State.ENQUEUED, syncWork().single().state)
        assertFalse(Jobs.pickMenuItem(orders, R.id.logoutMenuItem))
    }

    @Test
    fun goingUnavailableStopsTrackingAndThePeriodicSync() {
        Jobs.signIn(backend, "eli", "hunter2")
        val orders = Jobs.launch { it is OrdersActivity && syncWork().isNotEmpty() }
        shadowOf(AppHost.app).clearStartedServices()

        orders.findViewById<View>(R.id.availabilitySwitch).performClick()
        Jobs.await(orders) { !availability() && syncWork().single().state == WorkInfo.State.CANCELLED }
        assertEquals(LocationUpdatesService::class.java.name, shadowOf(AppHost.app).nextStoppedService.component!!.className)
        assertFalse(orders.findViewById<CompoundButton>(R.id.availabilitySwitch).isChecked)
        assertFalse(orders.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled)
    }
}
