/*
 * Exposes the driver's completed-order history as LiveData and requests an invoice for a date
 * range, reporting success or failure through a callback.
 */
package alvotor.apps.android.driver.screens.earnings

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import alvotor.apps.android.driver.model.OrderAndRestaurant
import alvotor.apps.android.driver.repository.OrdersRepository
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.utils.Prefs
import timber.log.Timber

// Extend ViewModel from androidx
class EarningsViewModel(
    private val repository: OrdersRepository,
    private val service: ApiService,
) : ViewModel() {
    /**
     * Runs on the IO dispatcher; emitSource forwards each history value while observed, and if
     * getting that source throws, the error is only logged and nothing is emitted.
     */
    val completedOrders: LiveData<List<OrderAndRestaurant>> = liveData(context = Dispatchers.IO) {
        try {
            emitSource(repository.observeOrderHistory().asLiveData())
        } catch (e: Exception) {
            Timber.d("Error retrieving completed orders")
        }
    }

    fun requestInvoice(
        beginDate: String,
        endDate: String,
        completed: (Boolean) -> Unit,
    ) {
        try {
            viewModelScope.launch {
                try {
                    val result = service.getDriverInvoice(Prefs.getDriverId(), beginDate, endDate)
                    // completed receives the response's success flag, or false when the call
                    // throws; it runs on viewModelScope's main dispatcher.
                    completed(result.isSuccessful)
                } catch (e: Exception) {
                    completed(false)
                    Timber.i("Network error requesting invoice: $e")
                }
            }
        } catch (e: Exception) {
            // Reached only if launching itself fails; completed is then never called.
            Timber.i("Error requesting invoice: $e")
        }
    }
}
