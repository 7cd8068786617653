/*
 * Builds server order DTOs for the tests from a few arguments and fills every other field with
 * fixed values. item makes one cart line, restaurant wraps cart lines into one restaurant's share
 * of an order, and order wraps restaurants into a whole order for a fixed customer and address.
 * Only ids, quantities, restaurant status, tip and street vary, so tests tell objects apart by id
 * while all the money fields stay the same.
 */
package alvotor.apps.android.driver.persistence

import alvotor.apps.android.driver.data.api.model.CartDTO
import alvotor.apps.android.driver.data.api.model.CustomerDTO
import alvotor.apps.android.driver.data.api.model.DeliveryInfoDTO
import alvotor.apps.android.driver.data.api.model.OrderDTO
import alvotor.apps.android.driver.data.api.model.RestaurantDTO
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus
import java.time.LocalDateTime

/** Server orders for the tests: items, restaurants and orders with plain values. */
fun item(id: String, quantity: Int = 1) =
    CartDTO(itemid = id, price = "5.00", quantity = quantity, item = "Item $id ", whofor = "Sam", custComment = "no ice")

/**
 * restTotal and prepTime stay fixed whatever items are passed. The items go into the cart in the
 * order given, and an empty vararg gives an empty cart.
 */
fun restaurant(id: String, vararg items: CartDTO, status: OrderStatus = OrderStatus.SENT) = RestaurantDTO(
    orderName = "Order $id", confirmed = null, completed = null, sent = null, restID = id, prepTime = 10,
    status = status, restName = "Rest $id", restStreet = "1 Main St", restZip = "12345", restTotal = "20.00",
    cart = items.toList()
)

/**
 * Every order starts DISPATCHED with the same entry time. Its totals are fixed strings and are not
 * derived from the restaurants or the tip, so passing a tip changes only the tip field.
 */
fun order(cartId: String, vararg restaurants: RestaurantDTO, tip: String = "3.00", street: String = "2 Elm St") = OrderDTO(
    cartID = cartId, paytype = "card", distance = "1.5", signatureRequired = false, foodTotal = "20.00",
    subtotal = "22.00", deliveryFee = "4.00", driverFee = "5.00", tip = tip, tipPerc = 15, tipCalc = "3.00",
    total = "30.00", changeTip = false, status = OrderStatus.DISPATCHED,
    deliveryInfo = DeliveryInfoDTO("555-0100", null, street, null, "Town", "ST", "12345", null, "Ring twice"),
    customer = CustomerDTO("Ann", "Lee"), restaurants = restaurants.toList(),
    lateDate = null, entryTime = LocalDateTime.of(2024, 1, 1, 10, 0), quoteTime = null
)
