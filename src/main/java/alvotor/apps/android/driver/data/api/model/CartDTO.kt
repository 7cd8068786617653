/*
 * Serializable cart line with the price kept as text, where only options may be absent on decoding
 * and then becomes null.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class CartDTO(
    val itemid: String,
    val price: String,
    val options: List<OptionDTO>? = null,
    val quantity: Int,
    val item: String,
    val whofor: String,
    val custComment: String
)
