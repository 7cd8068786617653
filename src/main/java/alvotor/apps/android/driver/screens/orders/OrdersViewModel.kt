/*
 * Backs the driver's orders screen. It exposes stored orders and the unread message count as
 * LiveData fed from repository flows, and runs refresh, availability, logout, cleanup and status
 * updates in coroutines. Results reach the caller only through the completed or callback lambdas,
 * which receive false on any exception. updateOrder launches in App.appScope rather than
 * viewModelScope, so it is not cancelled with this ViewModel.
 */
package alvotor.apps.android.driver.screens.orders

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.repository.DriverRepository
import alvotor.apps.android.driver.repository.MessageRepository
import alvotor.apps.android.driver.repository.OrdersRepository
import timber.log.Timber

class OrdersViewModel(
    private val context: Context,
    private val ordersRepository: OrdersRepository,
    private val messageRepository: MessageRepository,
    private val driverRepository: DriverRepository
) : ViewModel() {

    /**
     * emitSource forwards every value from the repository flow while the LiveData is observed. If
     * setting up the source throws, nothing is emitted and the error is only logged.
     */
    val allOrders: LiveData<List<OrderDeliveryAndRestaurants>> = liveData {
        try {
            emitSource(
                ordersRepository
                    .observeOrders()
                    .asLiveData()
            )
        } catch (e: Exception) {
            Timber.e("Error getting orders: $e")
        }
    }

    /**
     * Built the same way as allOrders, but the builder block runs on Dispatchers.IO.
     */
    val unreadMessageCount = liveData(Dispatchers.IO) {
        try {
            emitSource(
                messageRepository
                    .getUnreadMessageCount()
                    .asLiveData()
            )
        } catch (e: Exception) {
            Timber.d("Error retrieving order details: $e")
        }
    }

    /**
     * Failures are logged only, and no result is reported back.
     */
    fun deleteInactiveOrders() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                ordersRepository.deleteInactiveOrders()
            } catch (e: Exception) {
                Timber.e("Error deleting inactive orders: $e")
            }
        }
    }

    /**
     * completed is invoked on an IO thread, so a caller that touches views must switch to the main
     * thread itself.
     */
    fun refreshOrders(completed: (success: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = ordersRepository.refreshOrders()
                completed(result)
            } catch (e: Exception) {
                Timber.e("Network error: $e")
                completed(false)
            }
        }
    }

    fun setDriverAvailability(available: Boolean, completed: (success: Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = driverRepository.setDriverAvailability(available)
                completed(result)
            } catch (e: Exception) {
                Timber.e("Network error: $e")
                completed(false)
            }
        }
    }

    /**
     * It is launched without a dispatcher, so both the work and the callback run on
     * viewModelScope's main dispatcher.
     */
    fun startLogout(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                val success = driverRepository.logout()
                callback(success)
            } catch (e: Exception) {
                callback(false)
            }
        }
    }

    /**
     * No callback is given, so the caller never learns whether the status change reached the
     * repository.
     */
    fun updateOrder(
        cartId: String,
        status: Order.OrderStatus,
        reason: String?
    ) {
        App.appScope.launch(Dispatchers.IO) {
            try {
                ordersRepository.updateOrder(cartId, status, reason)
            } catch (e: Exception) {
                Timber.e("Network error: $e")
            }
        }
    }
}
