/*
 * Holds one item line of a cart, tagged with its cart and restaurant IDs, and built from a CartDTO
 * by create.
 */
package alvotor.apps.android.driver.persistence.model

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import alvotor.apps.android.driver.data.api.model.CartDTO

class CartItem(
    val cartID: String,
    val restID: String,
    val itemId: String,
    val item: String,
    val price: String,
    val quantity: Int,
    val comments: String?,
    val whoFor: String?,
    val options: String? = null,
    val pickedUp: Int = 0,
) {
    companion object {
        /**
         * Trims the item name and keeps price as the DTO's string. Options are serialized with
         * kotlinx Json, so they are stored as text, and pickedUp keeps its default of 0.
         */
        fun create(cartDTO: CartDTO, cartID: String, restID: String): CartItem {
            return CartItem(
                cartID, restID, cartDTO.itemid, cartDTO.item.trim(),
                cartDTO.price, cartDTO.quantity, cartDTO.custComment, cartDTO.whofor,
                Json.encodeToString(cartDTO.options),
            )
        }
    }
}
