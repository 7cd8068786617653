/*
 * Gives the order details screen live data for one order, for its cart summary and for the unread
 * message count, and completes an order in the background. The two order streams read cartId when
 * they first get an active observer, so cartId must be set before the screen observes them. Each
 * stream turns a repository Flow into LiveData and passes it on with emitSource. If that setup
 * throws, the error is logged and nothing is emitted.
 */
package alvotor.apps.android.driver.screens.orderdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData

import java.time.LocalDateTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch

import timber.log.Timber

import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.repository.MessageRepository
import alvotor.apps.android.driver.repository.OrdersRepository

class OrderDetailsViewModel(
    private val repository: OrdersRepository,
    private val messageRepository: MessageRepository
) : ViewModel() {

    lateinit var cartId: String

    val orderDetails = liveData(Dispatchers.IO) {
        try {
            val orderLive = repository.observeOrder(cartId).asLiveData()
            emitSource(orderLive)
        } catch (ex: Exception) {
            Timber.e("Error retrieving order details: $ex")
        }
    }

    val unreadMessageCount: LiveData<Int> = liveData(Dispatchers.IO) {
        try {
            val messageLive = messageRepository.getUnreadMessageCount().asLiveData()
            emitSource(messageLive)
        } catch (ex: Exception) {
            Timber.e("Error retrieving order details: $ex")
        }
    }

    val orderLocal = liveData(Dispatchers.IO) {
        try {
            val orderLive = repository.observeCartSummary(cartId).asLiveData()
            emitSource(orderLive)
        } catch (ex: Exception) {
            Timber.e("Error retrieving local orders: $ex")
        }
    }

    /**
     * Complete an Order
     *
     * @param[cartId] cartId String to complete
     */
    fun completeOrder(cartId: String) {
        // This uses the app-wide scope with NonCancellable, so completion carries on after this
        // ViewModel is cleared. The completion time is taken when the coroutine runs, and a
        // failure is only logged.
        App.appScope.launch(NonCancellable) {
            try {
                repository.completeOrder(cartId, LocalDateTime.now())
            } catch (ex: Exception) {
                Timber.d("Network error: $ex")
            }
        }
    }
}
