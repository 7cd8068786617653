package alvotor.apps.android.driver.jobs

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.data.api.model.RestaurantDTO
import alvotor.apps.android.driver.location.LocationUpdatesService
import alvotor.apps.android.driver.screens.orders.OrdersActivity
import alvotor.apps.android.driver.start.AppHost
import alvotor.apps.android.driver.stub.BackendData
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.stub.DriverAccount
import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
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
import org.robolectric.shadows.ShadowToast

/** The order list's own work: U4 rows, U5 refresh, U6 availability. */
@RunWith(RobolectricTestRunner::class)
class OrderListJobsTest {
    private lateinit var backend: BackendStub

    @Before
    fun startBackend() {
        // Started before every test; twoRestaurants may replace it.
        backend = Jobs.start()
    }

    @After
    fun stopBackend() = backend.close()

    /**
     * Read from the server record, so it shows what the app sent rather than what the switch
     * shows.
     */
    private fun availability() = Jobs.driver(backend)["availability"]!!.jsonPrimitive.content.toBoolean()

    /**
     * Blocks until WorkManager answers for the unique work named "PushTokenSyncWorker". An empty
     * list means that work was never enqueued.
     */
    private fun syncWork() = WorkManager.getInstance(AppHost.app).getWorkInfosForUniqueWork("PushTokenSyncWorker").get()

    /** The stand-in again, Ann's order now from the sample's restaurant and a second one, both through [change]. */
    private fun twoRestaurants(change: (RestaurantDTO) -> RestaurantDTO) {
        val sample = Jobs.sample()
        // The first sample driver; the next line takes that driver's first order.
        val dana = sample.drivers[0]
        val ann = dana.orders[0]
        // For example, when the sample order has one restaurant, it now gets two: the original and
        // a copy with another id and name. change is applied to both.
        val both = listOf(ann.restaurants[0], ann.restaurants[0].copy(restID = "r-2001", restName = "Pho Place")).map(change)
        // Only the first order is replaced; the rest stay as they were.
        val orders = listOf(ann.copy(restaurants = both)) + dana.orders.drop(1)
        // The old stub is closed and a new one opened on the same port, so the address the app
        // uses still reaches it. The new stub holds the rebuilt first driver and the other drivers
        // unchanged, and the field now points to it.
        val port = backend.port
        backend.close()
        backend = BackendStub(BackendData(sample.appVersions, listOf(DriverAccount(dana.password, dana.driver, dana.isDeliveryHero,
            dana.metrics, dana.perks, orders, dana.chat, dana.shifts, dana.learning)) + sample.drivers.drop(1), sample.places), port)
    }

    /** The status times Ann's row shows for her restaurants. */
    private fun annTimes(orders: Activity) = Jobs.row(orders, "Ann").findViewById<RecyclerView>(R.id.restaurantListView).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.status_time).text.toString() }
    }

    @Test
    fun theListShowsEachActiveOrderWithItsRestaurantAndTimes() {
        Jobs.signIn(backend, available = true)
        // The two rows are the sample's active orders for this driver.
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
        // Both rows disappear once the refresh reads the server's list.
        Jobs.await(orders) { Jobs.rows(it) == 0 }
        // After the refresh, the spinner is off and the switch is usable again.
        assertFalse(swipe.isRefreshing)
        assertTrue(orders.findViewById<View>(R.id.availabilitySwitch).isEnabled)
    }

    @Test
    fun goingAvailableTracksLocationSyncsThePushTokenAndListsTheOrders() {
        Jobs.signIn(backend)
        val orders = Jobs.launch { it is OrdersActivity }
        // Signed in without the available flag, so the list starts out unavailable.
        assertTrue(AppHost.texts(orders).contains(orders.getString(R.string.unavailable)))

        orders.findViewById<View>(R.id.availabilitySwitch).performClick()
        // Waits for both the rows and a push token at the server, which the sync sends.
        Jobs.await(orders) { Jobs.rows(it) == 2 && Jobs.driver(backend)["pushTokens"]!!.jsonArray.isNotEmpty() }
        assertTrue(availability())
        assertEquals(LocationUpdatesService::class.java.name, shadowOf(AppHost.app).nextStartedService.component!!.className)
        // The periodic sync stays queued rather than finished.
        assertEquals(WorkInfo.State.ENQUEUED, syncWork().single().state)
        // Logging out is disabled while the driver is available.
        assertFalse(Jobs.pickMenuItem(orders, R.id.logoutMenuItem))
    }

    @Test
    fun goingUnavailableStopsTrackingAndThePeriodicSync() {
        // Signed in as a second sample driver whose record starts available, so the click turns
        // availability off.
        Jobs.signIn(backend, "eli", "hunter2")
        // Waits until the sync work has been enqueued, so there is work to cancel.
        val orders = Jobs.launch { it is OrdersActivity && syncWork().isNotEmpty() }
        // Services started during the launch are cleared before the click.
        shadowOf(AppHost.app).clearStartedServices()

        orders.findViewById<View>(R.id.availabilitySwitch).performClick()
        // Waits until availability is off at the server and the sync is cancelled.
        Jobs.await(orders) { !availability() && syncWork().single().state == WorkInfo.State.CANCELLED }
        assertEquals(LocationUpdatesService::class.java.name, shadowOf(AppHost.app).nextStoppedService.component!!.className)
        assertFalse(orders.findViewById<CompoundButton>(R.id.availabilitySwitch).isChecked)
        // Refresh is disabled while the driver is unavailable.
        assertFalse(orders.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled)
    }

    @Test
    fun aFailedAvailabilityChangeSaysSoAndPutsTheSwitchBack() {
        Jobs.signIn(backend)
        val orders = Jobs.launch { it is OrdersActivity }
        backend.disconnect()
        orders.findViewById<View>(R.id.availabilitySwitch).performClick()
        Jobs.await(orders) { ShadowToast.getTextOfLatestToast() == "Failed to update availability.\nPlease try again" }
        // The switch is put back off.
        assertFalse(orders.findViewById<CompoundButton>(R.id.availabilitySwitch).isChecked)
    }

    @Test
    fun eachRestaurantPastItsReadyTimeShowsReadyAnyMinute() {
        // The times are left unchanged, so both restaurants are past their ready time when the
        // list opens.
        twoRestaurants { it }
        Jobs.signIn(backend, available = true)
        val orders = Jobs.launch { it is OrdersActivity && Jobs.rows(it) == 2 }
        // Each restaurant row shows its own text, and requiring two entries checks both rows.
        Jobs.await(orders) { annTimes(it) == listOf("Ready any minute", "Ready any minute") }
    }

    @Test
    fun rebindingTheListStopsTheTickersOfTheRestaurantRowsItReplaces() {
        // Both restaurants get the same fixed completed time, so each row keeps a ticker running.
        twoRestaurants { it.copy(completed = LocalDateTime.of(2024, 5, 2, 18, 50)) }
        Jobs.signIn(backend, available = true)
        val orders = Jobs.launch { it is OrdersActivity && Jobs.rows(it) == 2 }
        val swipe = orders.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Each of the three refreshes rebinds the list with new restaurant rows.
        repeat(3) {
            Jobs.pull(swipe)
            Jobs.await(orders) { !swipe.isRefreshing && annTimes(it).size == 2 }
        }
        // The activity's private scope is read by reflection to count what runs in it.
        val scope = OrdersActivity::class.java.getDeclaredField("scope").apply { isAccessible = true }.get(orders) as CoroutineScope
        // Exactly two active children means one ticker for each restaurant row shown now, so none
        // of the replaced rows' tickers is still running.
        assertEquals(2, scope.coroutineContext.job.children.count { it.isActive })
    }
}
