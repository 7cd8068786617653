/*
 * Supplies the cart's restaurants and items as LiveData from OrdersRepository, decodes item option
 * JSON and writes picked-up changes back to the repository. cartId must be set before cartDetails
 * is first observed.
 */
package alvotor.apps.android.driver.screens.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import alvotor.apps.android.driver.data.api.model.OptionDTO
import alvotor.apps.android.driver.model.RestaurantAndCart
import alvotor.apps.android.driver.repository.OrdersRepository
import timber.log.Timber

class CartViewModel(private val repository: OrdersRepository) : ViewModel() {
    var cartId: String? = null

    fun parseOptions(optionsJson: String): List<OptionDTO> {
        // Unknown keys in option objects are ignored; a malformed string still throws, which the
        // caller catches.
        val json = Json { ignoreUnknownKeys = true }
        return json.decodeFromString(ListSerializer(OptionDTO.serializer()), optionsJson)
    }

    /**
     * The block starts on IO when the LiveData first gains an active observer and reads cartId
     * then; with a null id nothing is emitted. Null values from the repository flow are dropped.
     */
    val cartDetails: LiveData<List<RestaurantAndCart>> = liveData(Dispatchers.IO) {
        try {
            cartId?.let { emitSource(repository.observeCartItems(it).filterNotNull().asLiveData()) }
        } catch (ex: Exception) {
            Timber.d("Error retrieving cart details: $ex")
        }
    }

    fun setPickedUpState(cartId: String, restId: String, itemId: String, pickedUpState: Int) {
        viewModelScope.launch {
            repository.updateOrderProgress(cartId, restId, itemId, pickedUpState)
        }
    }
}
