/*
 * Serializable shape of one response holding a dispatch phone, a flag, and metric, perk and order
 * lists.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable

@Serializable
data class OrdersResponse(
    val dispatchPhone: String,
    val isDeliveryHero: Boolean,
    val metrics: List<MetricDTO>,
    val perks: List<PerksDTO>,
    val orders: List<OrderDTO>
)
