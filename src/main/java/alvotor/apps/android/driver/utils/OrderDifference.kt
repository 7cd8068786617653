/*
 * Compares an order fetched from the API with the locally stored copy and returns one user-facing
 * message for the first kind of change it finds, or null when none is found. checkOrderDiff runs
 * the checks in a fixed order: delivery info, then the cart items of each restaurant in the
 * response, then the restaurant list, then the order's own fields. The first non-null message wins
 * and the later checks are skipped. Each check builds persistence models from the DTOs through
 * their create functions and compares properties found by reflection on the model class. Messages
 * come from string resources through the context.
 */
package alvotor.apps.android.driver.utils

import android.content.Context
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.data.api.model.OrderDTO
import alvotor.apps.android.driver.data.api.model.RestaurantDTO
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants
import alvotor.apps.android.driver.persistence.OrderDao
import alvotor.apps.android.driver.persistence.model.CartItem
import alvotor.apps.android.driver.persistence.model.DeliveryInfo
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.persistence.model.Restaurant

/**
 * orderResponse is the new server state, localOrder is the stored state, and orderDao supplies the
 * stored cart items for each restaurant.
 */
class OrderDifference(
    private val context: Context,
    private val orderDao: OrderDao,
    private val orderResponse: OrderDTO,
    private val localOrder: OrderDeliveryAndRestaurants
) {

    /**
     * Sorts the freshly built cart items by itemId before they are compared index by index with
     * the stored items.
     */
    class CartItemIdComparator : Comparator<CartItem> {
        override fun compare(o1: CartItem, o2: CartItem) = compareValues(o1.itemId, o2.itemId)
    }

    /**
     * Sorts restaurants by restId so the local and new lists line up index by index.
     */
    class RestaurantCartIdComparatorAlt : Comparator<Restaurant> {
        override fun compare(o1: Restaurant, o2: Restaurant) = compareValues(o1.restId, o2.restId)
    }

    /**
     * Gives the same restId ordering, applied to the restaurants built from the response.
     */
    class RestaurantCartIdComparator : Comparator<Restaurant> {
        override fun compare(o1: Restaurant, o2: Restaurant) = compareValues(o1.restId, o2.restId)
    }

    /**
     * Each item is tagged with the response's cartID and this restaurant's restID, so the new
     * items carry the same keys as the stored ones.
     */
    private fun createCartItems(dto: RestaurantDTO): List<CartItem> =
        dto.cart
            .map { CartItem.create(it, orderResponse.cartID, dto.restID) }
            .sortedWith(CartItemIdComparator())

    /**
     * A difference in item count alone decides between removed and added, without looking at
     * contents. Example: 3 stored items and 2 new ones give the removed message.
     */
    private fun cartItemChangeMessage(
        localItems: List<CartItem>,
        newItems: List<CartItem>,
        orderName: String
    ): String? = if (localItems.size > newItems.size) {
        context.getString(R.string.cart_item_removed, orderName)
    } else if (localItems.size < newItems.size) {
        context.getString(R.string.cart_item_added, orderName)
    } else {
        (localItems.indices).forEach {
                // With equal counts, items at the same index are compared on every property; the
                // first difference returns the multiple-items message, even when only one item
                // changed.
                val localItem: CartItem = localItems[it]
                val newItem: CartItem = newItems[it]
                CartItem::class.memberProperties.forEach { prop: KProperty1<CartItem, *> ->
                    if (prop.get(localItem) != prop.get(newItem)) {
                        return context.getString(
                            R.string.multiple_cart_items_updated,
                            orderName
                        )
                    }
                }
            }
        // Reached when the sizes match and no property differs, which includes two empty lists.
        null
    }

    private fun deliveryInfoChangeMessage(
        oldInfo: DeliveryInfo,
        newInfo: DeliveryInfo
    ): String? {
        // Only changed properties that have an entry in FieldLabels.labels are counted, so a
        // change to an unlabelled property produces no message.
        val updatedFields = DeliveryInfo::class.memberProperties
            .mapNotNull { prop ->
                if (prop.get(oldInfo) != prop.get(newInfo)) {
                    FieldLabels.labels[prop.name]
                } else null
            }
        // Example: if the address and phone labels both differ, the count is 2 and the generic
        // message is used; a single label is named together with the order's orderName.
        return if (updatedFields.size > 1)
            context.getString(R.string.multiple_delivery_info_fields_updated)
        else if (updatedFields.isNotEmpty())
            context.getString(
                R.string.single_delivery_info_updated,
                updatedFields[0],
                localOrder.order.orderName
            )
        else null
    }

    private fun orderChangeMessage(
        oldOrder: Order,
        newOrder: Order
    ): String? {
        // Follows the same labelling rule as delivery info, but both messages include the stored
        // order's name.
        val updatedFields = Order::class.memberProperties
            .mapNotNull { prop ->
                if (prop.get(oldOrder) != prop.get(newOrder)) {
                    FieldLabels.labels[prop.name]
                } else null
            }
        return if (updatedFields.size > 1)
            context.getString(R.string.multiple_order_fields_updated, oldOrder.orderName)
        else if (updatedFields.isNotEmpty())
            context.getString(
                R.string.single_order_field_updated,
                updatedFields[0],
                oldOrder.orderName
            )
        else null
    }

    /**
     * Counts are compared first. With equal counts, a map is built from each restaurant's
     * orderName to the names of all its changed properties, labelled or not. Restaurants that
     * share an orderName collapse into one entry, and the later index wins.
     */
    private fun restaurantChangeMessage(
        localRestaurants: List<Restaurant>,
        newRestaurants: List<Restaurant>
    ): String? = when {
        localRestaurants.size > newRestaurants.size ->
            context.getString(
                R.string.restaurant_removed,
                localOrder.order.orderName
            )
        localRestaurants.size < newRestaurants.size ->
            context.getString(
                R.string.restaurant_added,
                localOrder.order.orderName
            )
        else -> (localRestaurants.indices)
            .associate { index ->
                localRestaurants[index].orderName to
                        Restaurant::class.memberProperties
                            .mapNotNull { prop ->
                                if (prop.get(localRestaurants[index]) !=
                                    prop.get(newRestaurants[index])
                                ) prop.name
                                else null
                            }
            }.let {
                // If more than one restaurant changed, the message uses the first restaurant's
                // orderName.
                if (it.count { (_, updatedFields) -> updatedFields.isNotEmpty() } > 1)
                    context.getString(
                        R.string.multiple_restaurants_updated,
                        localRestaurants[0].orderName
                    )
                else it.entries
                    .firstOrNull { (_, updatedFields) -> updatedFields.isNotEmpty() }
                    ?.let { (restaurantName, updatedFields) ->
                        when (updatedFields.size) {
                            // With exactly one changed property, a message is returned only if
                            // that property has a label, otherwise the result is null; two or more
                            // changed properties always give the multiple-fields message.
                            1 -> FieldLabels.labels[updatedFields[0]]?.let { updatedField ->
                                    context.getString(
                                        R.string.restaurant_updated,
                                        restaurantName, updatedField
                                    )
                                }
                            else -> context.getString(
                                R.string.restaurants_multiple_fields_updated, restaurantName
                            )
                        }
                    }
            }
    }

    /**
     * Cart items are checked for every restaurant in the response, and the first non-null message
     * is used, in response order. Local and new restaurants are each sorted by restId before they
     * are compared.
     */
    suspend fun checkOrderDiff(): String? = DeliveryInfo.create(
        orderResponse.deliveryInfo,
        orderResponse.cartID
    ).let { deliveryInfoChangeMessage(localOrder.deliveryInfo, it) }.let { deliveryInfoDiff ->
        if (deliveryInfoDiff != null) deliveryInfoDiff
        else orderResponse.restaurants.mapNotNull { restaurant ->
            cartItemChangeMessage(
                orderDao.getCartItems(orderResponse.cartID, restaurant.restID),
                createCartItems(restaurant),
                restaurant.orderName
            )
        }.let { cartItemChanged ->
            if (cartItemChanged.isNotEmpty()) cartItemChanged[0]
            else orderResponse.restaurants.map { restaurant ->
                Restaurant.create(restaurant, orderResponse.cartID)
            }.sortedWith(RestaurantCartIdComparator()).let { newRestaurants ->
                restaurantChangeMessage(
                    localOrder.restaurants.sortedWith(RestaurantCartIdComparatorAlt()),
                    newRestaurants
                ).let { restaurantDiff ->
                    if (restaurantDiff != null) restaurantDiff
                    else Order.createOrder(orderResponse).let { newOrder ->
                        orderChangeMessage(localOrder.order, newOrder)
                    }
                }
            }
        }
    }
}
