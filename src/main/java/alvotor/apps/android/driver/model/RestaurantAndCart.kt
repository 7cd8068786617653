package alvotor.apps.android.driver.model

import alvotor.apps.android.driver.persistence.model.CartItem
import alvotor.apps.android.driver.persistence.model.Restaurant

/**
 * An easy way to know which cart comes from which restaurant
 */
data class RestaurantAndCart(
    val restaurant: Restaurant,
    val cart: List<CartItem>
)
