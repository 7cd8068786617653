/*
 * Exposes the orders and their restaurants from the DAO's delivered-today query as a flow that
 * drops consecutive equal lists.
 */
package alvotor.apps.android.driver.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import alvotor.apps.android.driver.model.OrderAndRestaurant
import alvotor.apps.android.driver.persistence.OrderDao

class OrderRepository(private val orderDao: OrderDao) {
    fun observeOrders(): Flow<List<OrderAndRestaurant>> =
        orderDao.observeDeliveredToday().distinctUntilChanged()
}
