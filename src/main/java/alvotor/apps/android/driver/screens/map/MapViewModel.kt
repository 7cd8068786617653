/*
 * Exposes one order's delivery and restaurant details as LiveData fed by the repository's flow for
 * orderId.
 */
package alvotor.apps.android.driver.screens.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants
import alvotor.apps.android.driver.repository.OrdersRepository
import timber.log.Timber

class MapViewModel(private val repository: OrdersRepository) : ViewModel() {
    
    var orderId = ""

    /**
     * Runs on first observation, so set orderId before then; later changes are ignored and
     * failures are only logged.
     */
    val orderDetails: LiveData<OrderDeliveryAndRestaurants?> = liveData(Dispatchers.IO) {
        try {
            emitSource(repository.observeOrder(orderId).asLiveData())
        } catch (error: Exception) {
            Timber.d("Error retrieving order details: $error")
        }
    }
}
