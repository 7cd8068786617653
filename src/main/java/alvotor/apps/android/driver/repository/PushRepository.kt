/*
 * Supports push-notification handling by wrapping order, driver and message operations for the
 * caller. Orders fetched from ApiService are merged into the local database through OrderDao, and
 * checkOrderDifferences compares the server copy with the stored one before writing anything.
 * Every method except checkOrderDifferences catches any exception, logs it through Timber and
 * falls back to null, an empty string or nothing.
 */
package alvotor.apps.android.driver.repository

import timber.log.Timber
import android.content.Context
import kotlinx.coroutines.flow.first
import alvotor.apps.android.driver.data.api.model.OrderDTO
import alvotor.apps.android.driver.persistence.OrderDao
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.utils.OrderDifference

class PushRepository(
    private val context: Context,
    private val service: ApiService,
    private val orderDao: OrderDao,
    private val ordersRepository: OrdersRepository,
    private val driverRepository: DriverRepository,
    private val messageRepository: MessageRepository
) {
    suspend fun logout() {
        try {
            driverRepository.logout()
        } catch (e: Exception) {
            Timber.i("Error logging out: $e")
        }
    }

    /**
     * This method has no try/catch, so network errors reach the caller. A null response body
     * returns null before the local read. A missing local order makes the !! below throw.
     */
    suspend fun checkOrderDifferences(orderId: String): String? {
        val orderResponse = service.getOrder(orderId).body() ?: return null
        // first() takes the flow's current emission and then stops collecting.
        val localOrder = orderDao.observeOrder(orderId).first()
        val result =
            OrderDifference(
                context,
                orderDao,
                orderResponse,
                localOrder!!
            ).checkOrderDiff()
        // The server copy goes to mergeOrders only when a difference was found; otherwise
        // nothing is written.
        if (result != null) {
            orderDao.mergeOrders(listOf(orderResponse))
        }
        return result
    }

    suspend fun getOrderDetails(orderId: String): OrderDTO? {
        return try {
            // A null body skips the merge and returns null. Otherwise the fetched order is merged
            // and also returned.
            service.getOrder(orderId).body()?.also {
                orderDao.mergeOrders(listOf(it))
            }
        } catch (e: Exception) {
            Timber.i("Error updating order from push notification: $e")
            null
        }
    }

    suspend fun getOrderName(orderId: String): String {
        return try {
            orderDao.getOrderName(orderId)
        } catch (e: Exception) {
            Timber.i("Error getting notification order name: $e")
            ""
        }
    }

    suspend fun getRestaurantName(orderId: String, restaurantId: String): String {
        return try {
            // The !! turns a null query result into an exception, so the catch maps both a missing
            // row and a failed query to "".
            orderDao.getRestaurantOrderName(orderId, restaurantId)!!
        } catch (e: Exception) {
            Timber.i("Error getting notification restaurant name: $e")
            ""
        }
    }

    suspend fun requestResend(orderId: String) {
        try {
            messageRepository.requestResend(orderId)
        } catch (e: Exception) {
            Timber.e("Request resend failed: $e")
        }
    }

    suspend fun updateOrder(
        orderId: String,
        status: Order.OrderStatus,
        restaurantId: String?
    ) {
        try {
            // Failures are only logged, so the caller gets no sign that the update did not happen.
            ordersRepository.updateOrder(orderId, status, restaurantId)
        } catch (e: Exception) {
            Timber.d("Network error: $e")
        }
    }
}
