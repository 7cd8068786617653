/*
 * Stores one order in the app's Room database before each test. It then feeds OrderDifference
 * server copies of that order that each differ in one field, and compares the text it produces
 * with the app's string resources.
 */
package alvotor.apps.android.driver.utils

import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.data.api.model.OrderDTO
import alvotor.apps.android.driver.di.DatabaseModule
import alvotor.apps.android.driver.persistence.AbstractAppDatabase
import alvotor.apps.android.driver.persistence.OrderDao
import alvotor.apps.android.driver.persistence.item
import alvotor.apps.android.driver.persistence.order
import alvotor.apps.android.driver.persistence.restaurant
import android.app.Application
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The change text a driver is shown when the server's copy of a stored order differs. */
@RunWith(RobolectricTestRunner::class)
class OrderDifferenceTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private lateinit var database: AbstractAppDatabase
    private lateinit var dao: OrderDao
    /**
     * The server copies below are made from this same DTO, so each differs from the stored order
     * only in the field it copies.
     */
    private val stored = order("A", restaurant("r1", item("i1")), restaurant("r2", item("i2")))

    @Before
    fun storeOrder() = runBlocking {
        val module = DatabaseModule()
        database = module.createDatabase(context)
        dao = module.provideOrderDao(database)
        dao.mergeOrders(listOf(stored))
        // JUnit needs a void method, and Unit makes runBlocking, and so this function, return Unit
        // rather than the value of the last call.
        Unit
    }

    @After
    fun closeDatabase() = database.close()

    private fun difference(server: OrderDTO) = runBlocking {
        // The stored order is read from the first value the DAO's flow emits; the !! assumes the
        // order stored in storeOrder is there.
        OrderDifference(context, dao, server, dao.observeOrder("A").first()!!).checkOrderDiff()
    }

    @Test
    fun sameOrderGivesNoText() {
        assertNull(difference(stored))
    }

    @Test
    fun deliveryInfoAndOrderFieldsAreNamedByTheirLabels() {
        // The order's name is read from the stored record, since each message includes it.
        val orderName = runBlocking { dao.observeOrder("A").first()!!.order.orderName }
        assertEquals(
            context.getString(R.string.single_delivery_info_updated, "Customer address", orderName),
            difference(stored.copy(deliveryInfo = stored.deliveryInfo.copy(street = "9 Oak St")))
        )
        assertEquals(
            context.getString(R.string.single_order_field_updated, "Tip", orderName),
            difference(stored.copy(tip = "7.00"))
        )
    }

    @Test
    fun cartItemCountChangeIsReportedForItsRestaurant() {
        val r1 = stored.restaurants[0]
        assertEquals(
            context.getString(R.string.cart_item_added, "Order r1"),
            difference(stored.copy(restaurants = listOf(r1.copy(cart = r1.cart + item("i3")), stored.restaurants[1])))
        )
    }

    @Test
    fun restaurantsArePairedByTheirIdWhateverTheirOrder() {
        val (r1, r2) = stored.restaurants
        assertEquals(
            context.getString(R.string.restaurant_updated, "Order r2", "prep time"),
            difference(stored.copy(restaurants = listOf(r2.copy(prepTime = 25), r1)))
        )
    }
}
