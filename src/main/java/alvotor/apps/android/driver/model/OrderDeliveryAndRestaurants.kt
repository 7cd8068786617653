package alvotor.apps.android.driver.model

import alvotor.apps.android.driver.persistence.model.DeliveryInfo
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.persistence.model.Restaurant

/**
 * An order together with its delivery info and restaurants
 */
data class OrderDeliveryAndRestaurants(
    val order: Order,
    val deliveryInfo: DeliveryInfo,
    val restaurants: List<Restaurant>
)
