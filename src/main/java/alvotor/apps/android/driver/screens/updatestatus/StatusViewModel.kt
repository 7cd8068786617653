/*
 * Gives the order-status screen access to OrdersRepository: the pickup check blocks its calling
 * thread until the repository answers, while the three writes are launched on App.appScope with
 * Dispatchers.IO and return at once, without waiting for or reporting their result. Only
 * updateOrder catches exceptions from its write, logging them and going on.
 */
package alvotor.apps.android.driver.screens.updatestatus

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.repository.OrdersRepository
import timber.log.Timber

class StatusViewModel(private val ordersRepository: OrdersRepository) : ViewModel() {
    /**
     * True only when the count of items not yet picked up is exactly 0.
     */
    fun areItemsPickedUp(cartId: String, restId: String): Boolean = runBlocking {
        ordersRepository.countItemsNotPickedUp(cartId, restId) == 0
    }

    fun setAtcustTime(cartId: String, time: String) {
        App.appScope.launch(Dispatchers.IO) { ordersRepository.updateAtCustTime(cartId, time) }
    }

    fun setEnrouteTime(cartId: String, time: String) {
        App.appScope.launch(Dispatchers.IO) { ordersRepository.updateEnrouteTime(cartId, time) }
    }

    fun updateOrder(cartId: String, status: Order.OrderStatus, restaurantId: String?) {
        App.appScope.launch(Dispatchers.IO) {
            try {
                ordersRepository.updateOrder(cartId, status, restaurantId)
            } catch (e: Exception) {
                Timber.d("Network error: $e")
            }
        }
    }
}
