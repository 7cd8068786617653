/*
 * Tests OrderDao on a database from DatabaseModule, opened fresh for each test and closed after
 * it. Sample orders come from the order, restaurant and item helpers. Merges, status and
 * local-state writes, delivery times and deletions are checked by reading orders back through
 * observeOrder, the other flows and the count queries. The last test closes the database, sets its
 * file's version back and reopens it, so that Room's migration runs.
 */
package alvotor.apps.android.driver.persistence

import alvotor.apps.android.driver.di.DatabaseModule
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus
import alvotor.apps.android.driver.utils.Prefs
import android.database.sqlite.SQLiteDatabase
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderDaoTest {
    private lateinit var database: AbstractAppDatabase
    private lateinit var dao: OrderDao

    @Before
    fun openDatabase() {
        val module = DatabaseModule()
        database = module.createDatabase(RuntimeEnvironment.getApplication())
        dao = module.provideOrderDao(database)
    }

    @After
    fun closeDatabase() = database.close()

    /**
     * Takes the first emission of one order with its delivery info and restaurants; the result is
     * null when the cart is not stored.
     */
    private suspend fun stored(cartId: String) = dao.observeOrder(cartId).first()

    @Test
    fun mergeInsertsNewOrdersUpdatesChangedOnesAndReturnsTheGoneCartIds() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1", item("i1"))), order("B", restaurant("r1", item("i1"), item("i2")), restaurant("r2"))))

        // A is left out, B gets a new tip and street and keeps only r1 with a new quantity, and C
        // is new.
        val gone = dao.mergeOrders(
            listOf(order("B", restaurant("r1", item("i1", quantity = 3)), tip = "6.00", street = "9 Oak St"), order("C", restaurant("r3", item("i9"))))
        )

        // mergeOrders returns the cart IDs missing from the new list, yet A itself is still stored
        // afterwards.
        assertEquals(listOf("A"), gone)
        val changed = stored("B")!!
        assertEquals(6.0, changed.order.tip, 0.0)
        assertEquals("9 Oak St", changed.deliveryInfo.street)
        assertEquals(listOf("r1"), changed.restaurants.map { it.restId })
        assertEquals(listOf("i1" to 3), dao.getCartItems("B", "r1").map { it.itemId to it.quantity })
        val added = stored("C")!!
        assertEquals("Ring twice", added.deliveryInfo.directions)
        assertEquals(listOf("Item i9"), dao.getCartItems("C", "r3").map { it.item })
        assertEquals("C", dao.observeDelivery("C").first()!!.cartId)
        assertEquals("A", stored("A")!!.order.cartID)
    }

    @Test
    fun activeOrdersFlowDropsCompletedOrdersUnlessTheyAreStillSending() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1")), order("B", restaurant("r2"))))
        // Unlimited capacity means the collector never blocks on send while the test is not yet
        // receiving.
        val emissions = Channel<List<String>>(Channel.UNLIMITED)
        val collector = launch(Dispatchers.IO) {
            dao.observeActiveOrders().collect { list -> emissions.send(list.map { it.order.cartID }.sorted()) }
        }

        // Each change is awaited as its own emission, under a time limit so that a missing
        // emission fails the test instead of hanging.
        assertEquals(listOf("A", "B"), withTimeout(5_000) { emissions.receive() })
        dao.completeOrder("A")
        assertEquals(listOf("B"), withTimeout(5_000) { emissions.receive() })
        // A completed order that is marked sending appears in the active list again.
        dao.setSending("A")
        assertEquals(listOf("A", "B"), withTimeout(5_000) { emissions.receive() })
        collector.cancel()
    }

    @Test
    fun statusUpdatesWriteTheOrderAndTheOneRestaurant() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1"), restaurant("r2"))))

        dao.updateOrderStatus("A", OrderStatus.ENROUTE)
        dao.updateRestaurantStatus("A", "r2", OrderStatus.PICKEDUP)

        val stored = stored("A")!!
        assertEquals(OrderStatus.ENROUTE, stored.order.status)
        // The restaurant write touches only r2, so r1 keeps SENT.
        assertEquals(mapOf("r1" to OrderStatus.SENT, "r2" to OrderStatus.PICKEDUP), stored.restaurants.associate { it.restId to it.status })
    }

    @Test
    fun localStateGoesToSendingAndBackToIdle() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1")), order("B", restaurant("r2"))))

        dao.setSending("A")
        dao.setSending("B")
        assertEquals(Order.LocalState.SENDING, stored("A")!!.order.localState)
        dao.setIdle("A")
        assertEquals(Order.LocalState.IDLE, stored("A")!!.order.localState)
        // Resets every order, not just one, so B returns to idle as well.
        dao.resetLocalStates()
        assertEquals(Order.LocalState.IDLE, stored("B")!!.order.localState)
    }

    @Test
    fun enRouteAndAtCustomerTimesAreStoredForTheCart() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1"))))

        dao.updateEnrouteTime("A", "10:05")
        dao.updateAtCustTime("A", "10:20")

        val times = dao.observeDelivery("A").first()!!
        assertEquals("10:05", times.enrouteTime)
        assertEquals("10:20", times.atcustTime)
    }

    @Test
    fun markDeliveredCompletesTheOrderAndListsItAmongTodaysDeliveries() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1")), order("B", restaurant("r2")), order("C", restaurant("r3"))))
        // Noon today, so the minus-one-day value always falls on yesterday whatever the current
        // time.
        val today = LocalDate.now().atTime(12, 0)

        dao.markDelivered("A", today)
        dao.markDelivered("B", today.minusDays(1))

        val delivered = dao.observeDeliveredToday().first()
        assertEquals(listOf("A"), delivered.map { it.order.cartID })
        assertEquals(listOf("r1"), delivered.single().restaurants.map { it.restId })
        assertEquals(OrderStatus.COMPLETE, delivered.single().order.status)
        assertEquals(today, delivered.single().order.deliveryTime)
    }

    @Test
    fun undoingADeliveryPutsTheOrderBackAtTheCustomer() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1"))))
        dao.markDelivered("A", LocalDate.now().atTime(12, 0))

        // Undoing the delivery restores ATCUST and clears the delivery time, which also takes the
        // order off today's list.
        dao.unmarkDelivered("A")

        val order = stored("A")!!.order
        assertEquals(OrderStatus.ATCUST, order.status)
        assertNull(order.deliveryTime)
        assertEquals(emptyList<Any>(), dao.observeDeliveredToday().first())
    }

    @Test
    fun clearAllDeletesOnlyOrdersDeliveredBeforeToday() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1")), order("B", restaurant("r2")), order("C", restaurant("r3"))))
        dao.markDelivered("A", LocalDate.now().atTime(12, 0))
        dao.markDelivered("B", LocalDate.now().minusDays(1).atTime(12, 0))

        // Run on IO. A, delivered today, and C, never delivered, remain; B, delivered yesterday,
        // is deleted.
        withContext(Dispatchers.IO) { dao.deleteOldOrders() }

        assertEquals("A", stored("A")?.order?.cartID)
        assertNull(stored("B"))
        assertEquals("C", stored("C")?.order?.cartID)
    }

    @Test
    fun deleteUndeliveredOrdersKeepsDeliveredOnes() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1", item("i1"))), order("B", restaurant("r2"))))
        dao.markDelivered("B", LocalDate.now().atTime(12, 0))

        dao.deleteUndeliveredOrders()

        assertNull(stored("A"))
        // Deleting the undelivered order removes its cart items too.
        assertEquals(emptyList<Any>(), dao.getCartItems("A", "r1"))
        assertEquals("B", stored("B")?.order?.cartID)
    }

    @Test
    fun pickingUpCartItemsCountsDownTheItemsLeft() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1", item("i1"), item("i2")), restaurant("r2", item("i3")))))
        assertEquals(2, dao.countItemsNotPickedUp("A", "r1"))

        // Marks i2 with pickup count 1. Counts are kept per restaurant, so r2's count is
        // unchanged.
        dao.setPickedUp("A", "r1", "i2", 1)

        assertEquals(1, dao.countItemsNotPickedUp("A", "r1"))
        assertEquals(1, dao.countItemsNotPickedUp("A", "r2"))
        // The DAO opens a transaction to build this flow, so it is called off the main thread.
        val carts = withContext(Dispatchers.IO) { dao.observeRestaurantCarts("A") }.first()
            .associate { it.restaurant.restId to it.cart.associate { c -> c.itemId to c.pickedUp } }
        assertEquals(mapOf("i1" to 0, "i2" to 1), carts["r1"])
    }

    @Test
    fun orderAndRestaurantNamesAreReadByCartAndRestaurant() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1"), restaurant("r2"))))

        // The order name joins the restaurant order names with a comma and a space.
        assertEquals("Order r1, Order r2", dao.getOrderName("A"))
        assertEquals("Order r2", dao.getRestaurantOrderName("A", "r2"))
    }

    @Test
    fun aVersion7DatabaseIsMigratedToVersion8AndKeepsItsOrders() = runBlocking {
        dao.mergeOrders(listOf(order("A", restaurant("r1"))))
        database.close()
        val app = RuntimeEnvironment.getApplication()
        // Opens the database file "toc" directly after Room closed it and sets its stored version
        // to 7, so the reopen sees an old version.
        SQLiteDatabase.openDatabase(app.getDatabasePath("toc").path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 7 }
        // Prefs is set up before reopening, since the migration result is read back from it.
        Prefs.init(app)

        openDatabase()

        assertEquals("A", stored("A")?.order?.cartID)
        // The reopened database keeps order A, and Prefs records version 8.
        assertEquals(8, Prefs.getInt("version"))
    }
}
