/*
 * Drives refreshes, status changes and completion through the app's OrdersRepository against the
 * stub backend. Each test checks the active list from observeOrders, the finished list from the
 * metrics OrderRepository, Prefs, and the server's copy through getOrder. logIn builds and logs in
 * a fresh AppRepositories before every test, and stop closes it afterwards, so each test starts
 * from the sample server data. Most tests refresh first to load the server's two active orders,
 * and the offline tests stop the backend before checking the rollback and the retry notification.
 */
package alvotor.apps.android.driver.repository

import alvotor.apps.android.driver.data.api.model.PerksDTO
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.persistence.model.Order.LocalState
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus
import alvotor.apps.android.driver.persistence.order
import alvotor.apps.android.driver.persistence.restaurant
import alvotor.apps.android.driver.stub.DriverAccount
import alvotor.apps.android.driver.utils.Prefs
import android.database.sqlite.SQLiteDatabase
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The order jobs through the app's OrdersRepository (and the metrics' OrderRepository), logged in as dana. */
@RunWith(RobolectricTestRunner::class)
class OrdersRepositoryTest {
    /**
     * The delivery-hero test reassigns this after closing the first instance itself, so stop
     * closes only the replacement.
     */
    private lateinit var repos: AppRepositories

    @Before
    fun logIn() {
        repos = AppRepositories()
        repos.logIn()
    }

    @After
    fun stop() = repos.close()

    /**
     * Active orders keyed by cart id; if two orders shared an id, associateBy would keep the last
     * one.
     */
    private suspend fun active() = repos.orders.observeOrders().first().associateBy { it.order.cartID }

    /**
     * Null when the response has no body, as with the 404 for an order the server no longer holds.
     */
    private suspend fun serverStatus(cartId: String) = repos.api.getOrder(cartId).body()?.status

    @Test
    fun refreshStoresTheServerOrdersSettlesTheOnesGoneAndSavesTheDriverPrefs() = runBlocking {
        // Held locally but no longer listed: 0997 was completed, 0990 the server doesn't know.
        repos.app.orderDao.mergeOrders(listOf(order("0997", restaurant("r-0997")), order("0990", restaurant("r-0990"))))
        // Set to OFF so the last check shows that refresh overwrote it.
        Prefs.setCartChecklistPref(Prefs.CartChecklistMode.OFF)

        assertTrue(repos.orders.refreshOrders())

        // Only the server's two active orders stay active; the two local-only orders are settled.
        assertEquals(setOf("1001", "1002"), active().keys)
        // Only the order the server had completed reaches the finished list; the one it doesn't
        // know does not appear there.
        assertEquals(listOf("0997"), repos.history.observeOrders().first().map { it.order.cartID })
        assertEquals("555-0100", Prefs.getDispatchPhone())
        // The pref's value is the message, so a failed contains prints what was stored.
        assertTrue(Prefs.getDriverMetrics(), Prefs.getDriverMetrics().contains("On time"))
        assertTrue(Prefs.getDriverPerks(), Prefs.getDriverPerks().contains("Pickup checklist"))
        assertFalse(Prefs.getDeliveryHero())
        // For a driver who is not a delivery hero, refresh forces REQUIRED over the OFF set above.
        // Prefs stores the mode as its ordinal.
        assertEquals(Prefs.CartChecklistMode.REQUIRED.ordinal, Prefs.getCartChecklistPref())
    }

    @Test
    fun deliveryHeroWithTheChecklistPerkKeepsTheirChecklistChoice() = runBlocking {
        // The instance from logIn is closed first, which clears its base-URL property and stops
        // its server before the replacement starts.
        repos.close()
        val perk = PerksDTO(true, "cartChecklist", "Pickup checklist")
        repos = AppRepositories(AppRepositories.sampleWithDana { DriverAccount(it.password, it.driver, isDeliveryHero = true, perks = listOf(perk)) })
        repos.logIn()
        Prefs.setCartChecklistPref(Prefs.CartChecklistMode.OFF)

        assertTrue(repos.orders.refreshOrders())

        assertTrue(Prefs.getPerksEnabled())
        // Unlike the non-hero case, the OFF choice survives the refresh.
        assertEquals(Prefs.CartChecklistMode.OFF.ordinal, Prefs.getCartChecklistPref())
    }

    @Test
    fun acceptedOrderTakesTheStatusTheServerAnswers() = runBlocking {
        repos.orders.refreshOrders()

        // With a null restaurant id, the status applies to the whole order.
        repos.orders.updateOrder("1001", OrderStatus.ACCEPT, null)

        val order = active().getValue("1001").order
        assertEquals(OrderStatus.ACCEPT, order.status)
        // IDLE shows that nothing is still pending once the server has answered.
        assertEquals(LocalState.IDLE, order.localState)
        assertEquals(OrderStatus.ACCEPT, serverStatus("1001"))
    }

    @Test
    fun statusAtOneRestaurantChangesOnlyThatRestaurant() = runBlocking {
        repos.orders.refreshOrders()

        // With a restaurant id, only that restaurant changes, and the order itself stays
        // DISPATCHED.
        repos.orders.updateOrder("1001", OrderStatus.ATREST, "r-1001")

        val stored = active().getValue("1001")
        assertEquals(listOf(OrderStatus.ATREST), stored.restaurants.map { it.status })
        assertEquals(OrderStatus.DISPATCHED, stored.order.status)
        // single also checks that the server's order still has exactly one restaurant.
        assertEquals(OrderStatus.ATREST, repos.api.getOrder("1001").body()!!.restaurants.single().status)
    }

    @Test
    fun rejectedOrderLeavesTheList() = runBlocking {
        repos.orders.refreshOrders()

        repos.orders.updateOrder("1001", OrderStatus.REJECT, null)

        assertEquals(setOf("1002"), active().keys)
        // The server answers 404, so the rejected order is gone there too.
        assertEquals(404, repos.api.getOrder("1001").code())
    }

    @Test
    fun failedStatusUpdateRollsBackAndLeavesARetryNotification() = runBlocking {
        repos.orders.refreshOrders()
        // With the server stopped, the update cannot reach it.
        repos.goOffline()

        repos.orders.updateOrder("1002", OrderStatus.ATCUST, null)

        val order = active().getValue("1002").order
        // The order rolls back to ENROUTE, its status before the attempt, and is no longer marked
        // pending.
        assertEquals(OrderStatus.ENROUTE, order.status)
        assertEquals(LocalState.IDLE, order.localState)
        val retry = repos.notification(NotificationType.ORDER_UPDATE_FAILED)!!.actions.single()
        assertEquals("Retry", retry.title)
        val intent = shadowOf(retry.actionIntent).savedIntent
        // The retry intent uses the action retryStatus and carries the cart id and the wanted
        // status, the status as a Serializable extra.
        assertEquals("retryStatus", intent.action)
        assertEquals("1002", intent.getStringExtra("cartID"))
        assertEquals(OrderStatus.ATCUST, intent.getSerializableExtra("status"))
    }

    @Test
    fun completedOrderLeavesTheActiveListAndCountsForToday() = runBlocking {
        repos.orders.refreshOrders()

        // now puts the delivery time within today.
        repos.orders.completeOrder("1002", LocalDateTime.now())

        assertEquals(setOf("1001"), active().keys)
        assertEquals(listOf("1002"), repos.history.observeOrders().first().map { it.order.cartID })
        assertEquals(OrderStatus.COMPLETE, serverStatus("1002"))
    }

    @Test
    fun failedCompletionPutsTheOrderBackAtTheCustomerWithARetryNotification() = runBlocking {
        repos.orders.refreshOrders()
        repos.goOffline()

        repos.orders.completeOrder("1002", LocalDateTime.now())

        val order = active().getValue("1002").order
        // The order ends at ATCUST, not at its earlier ENROUTE. Its delivery time is cleared, and
        // the finished list stays empty.
        assertEquals(OrderStatus.ATCUST, order.status)
        assertNull(order.deliveryTime)
        assertTrue(repos.history.observeOrders().first().isEmpty())
        val intent = shadowOf(repos.notification(NotificationType.ORDER_UPDATE_FAILED)!!.actions.single().actionIntent).savedIntent
        // The retry carries COMPLETE, so retrying attempts the completion again.
        assertEquals(OrderStatus.COMPLETE, intent.getSerializableExtra("status"))
    }

    @Test
    fun aCleanUpTheDatabaseRefusesIsLoggedNotThrown() = runBlocking {
        repos.orders.refreshOrders()
        // Opens the app's database file, toc, directly and drops the order table outside Room, so
        // the cleanup's query fails.
        SQLiteDatabase.openDatabase(repos.app.getDatabasePath("toc").path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.execSQL("DROP TABLE `order`") }

        // The test passes as long as this call returns without throwing; nothing else is asserted.
        repos.orders.deleteInactiveOrders()
    }
}
