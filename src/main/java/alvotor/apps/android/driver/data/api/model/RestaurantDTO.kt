/*
 * Serializable record of one restaurant's share of an order, with its timing, address, total,
 * status and cart entries; the status reuses the persistence layer's OrderStatus enum.
 */
package alvotor.apps.android.driver.data.api.model

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.utils.LocalDateTimeSerializer

@Serializable
data class RestaurantDTO(
    val orderName: String,
    @Serializable(with = LocalDateTimeSerializer::class)
    val confirmed: LocalDateTime?,
    @Serializable(with = LocalDateTimeSerializer::class)
    val completed: LocalDateTime?,
    @Serializable(with = LocalDateTimeSerializer::class)
    val sent: LocalDateTime?,
    @SerialName("restid") val restID: String,
    val prepTime: Int?,
    val status: Order.OrderStatus,
    val restName: String,
    val restStreet: String,
    val restZip: String,
    val restTotal: String,
    val cart: List<CartDTO>
)
