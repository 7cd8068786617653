/*
 * Serializable body that pairs an order status with an optional restid, which defaults to null.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.persistence.model.Order

@Serializable
data class UpdateOrderRequest(
    val restid: String? = null,
    val status: Order.OrderStatus
)
