/*
 * Pairs an order with its restaurants as one Parcelable. @Parcelize generates the parceling code,
 * which needs Order and Restaurant to be parcelable.
 */
package alvotor.apps.android.driver.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.persistence.model.Restaurant

@Parcelize
data class OrderAndRestaurant(
    val order: Order,
    val restaurants: List<Restaurant>
) : Parcelable
