/*
 * Keeps the driver's orders in a local database in step with the server: the observe methods
 * return database flows, and the write methods change the database before or around an API call.
 * refreshOrders pulls the full order list, merges it through the DAO, saves metrics, perks, flags
 * and the dispatch phone in Prefs, then fetches details for each cart id the merge returns.
 * updateOrder and completeOrder mark a cart SENDING, send the new status, restore an earlier
 * status and show a failure notification if the call throws, then set the cart idle. Most failures
 * are caught and logged with Timber rather than passed to callers.
 */
package alvotor.apps.android.driver.repository

import android.content.Context
import java.time.LocalDateTime
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.data.api.model.OrdersResponse
import alvotor.apps.android.driver.data.api.model.Perk
import alvotor.apps.android.driver.data.api.model.UpdateOrderRequest
import alvotor.apps.android.driver.model.CartIdentifiers
import alvotor.apps.android.driver.model.Metric
import alvotor.apps.android.driver.model.OrderAndRestaurant
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants
import alvotor.apps.android.driver.model.RestaurantAndCart
import alvotor.apps.android.driver.notifications.AppNotifier
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.persistence.OrderDao
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.utils.Prefs
import timber.log.Timber

class OrdersRepository(
    private val service: ApiService,
    private val context: Context,
    private val orderNotification: AppNotifier,
    private val orderDao: OrderDao,
) {
    /**
     * distinctUntilChanged drops a list equal to the one just emitted, so collectors are not
     * re-run by database writes that leave the active orders the same.
     */
    fun observeOrders(): Flow<List<OrderDeliveryAndRestaurants>> = orderDao.observeActiveOrders()
        .distinctUntilChanged()

    /**
     * filterNotNull means collectors see nothing while the cart is absent from the database,
     * rather than a null.
     */
    fun observeOrder(cartId: String): Flow<OrderDeliveryAndRestaurants> {
        return orderDao.observeOrder(cartId)
            .distinctUntilChanged()
            .filterNotNull()
    }

    fun observeOrderHistory(): Flow<List<OrderAndRestaurant>> = orderDao.observeDeliveredToday()

    fun observeCartSummary(cartId: String): Flow<CartIdentifiers> {
        return orderDao.observeDelivery(cartId)
            .distinctUntilChanged()
            .filterNotNull()
    }

    /**
     * Returns true only when every step in the try finishes; any exception gives false, but writes
     * made by earlier steps, such as the merge or saved Prefs, are kept.
     */
    suspend fun refreshOrders(): Boolean {
        return try {
            val itemsResponse = service.getOrders()
            val outOfScopeCartIds = orderDao.mergeOrders(itemsResponse.orders)

            Prefs.setDriverMetrics(Json.encodeToString(itemsResponse.metrics.map(Metric::fromDto)))
            // Only non-null results of Perk.fromDto are stored. The cartChecklist perk's enabled
            // flag is also saved on its own, and applyPermissionState reads it later in this same
            // call.
            Prefs.setDriverPerks(Json.encodeToString(
                itemsResponse.perks.mapNotNull { perk ->
                    if (perk.identifier == "cartChecklist") {
                        Prefs.setPerksEnabled(perk.enabled)
                    }
                    Perk.fromDto(perk)
                },
            ))

            // Fetch details for each cart id returned by the stale-order cleanup
            if (outOfScopeCartIds.isNotEmpty()) {
                for (cartId in outOfScopeCartIds) {
                    // getOrderDetails catches its own errors, so one failing cart neither stops
                    // the loop nor makes refreshOrders return false.
                    getOrderDetails(cartId)
                }
            }
            // Must stay after the perk step, because it reads the perks-enabled flag written
            // there.
            applyPermissionState(itemsResponse)

            Prefs.setDispatchPhone(itemsResponse.dispatchPhone)
            Timber.d("Refresh orders : $itemsResponse")
            true
        } catch (e: Exception) {
            Timber.i("Network error refreshing orders: $e")
            false
        }
    }

    fun observeCartItems(cartId: String): Flow<List<RestaurantAndCart>?> {
        return orderDao.observeRestaurantCarts(cartId).distinctUntilChanged()
    }

    suspend fun updateAtCustTime(cartId: String, atCustTime: String) {
        orderDao.updateAtCustTime(cartId, atCustTime)
    }

    suspend fun countItemsNotPickedUp(cartId: String, restaurantId: String): Int =
        orderDao.countItemsNotPickedUp(cartId, restaurantId)

    suspend fun updateEnrouteTime(cartId: String, enrouteTime: String) {
        orderDao.updateEnrouteTime(cartId, enrouteTime)
    }

    suspend fun updateOrderProgress(cartId: String, restaurantId: String, cartItemId: String, pickedUp: Int) {
        orderDao.setPickedUp(cartId, restaurantId, cartItemId, pickedUp)
    }

    suspend fun updateOrder(cartId: String, status: Order.OrderStatus, restaurantId: String?) {
        try {
            // The order is marked SENDING before the request is sent, so the change shows at once;
            // the catch block below restores a status if the request fails.
            orderDao.setSending(cartId)
            val response = service.updateOrder(cartId, UpdateOrderRequest(restaurantId, status))

            // 204 removes the cart and 404 either marks it delivered (when COMPLETE was requested)
            // or removes it. Any other code throws into the catch, so it is handled like a network
            // failure.
            when (response.code()) {
                204 -> {
                    orderDao.deleteOrder(cartId)
                }

                200 -> {
                    val body = response.body()

                    when {
                        // No restaurant given: store the whole returned order.
                        body != null && restaurantId == null -> {
                            orderDao.updateOrder(Order.createOrder(body))
                        }
                        // Only the given restaurant's orders change status.
                        body != null && restaurantId != null -> {
                            orderDao.updateRestaurantStatus(cartId, restaurantId, status)
                        }
                        else -> {
                            // Lands in the catch below: a 200 without a body rolls the status back
                            // and shows the failure notification.
                            throw Exception("Network request was successful but OrderDTO is null")
                        }
                    }
                }

                404 -> {
                    if (status == Order.OrderStatus.COMPLETE) {
                        orderDao.markDelivered(cartId, LocalDateTime.now())
                    } else {
                        orderDao.deleteOrder(cartId)
                    }
                }

                else -> {
                    throw Exception("Not a valid response code")
                }
            }
        } catch (e: Exception) {
            // The rollback status comes from the requested status, not from what was stored; for
            // example, a failed ENROUTE request writes ACCEPT back.
            val previousStatus = getPreviousStatus(status)

            if (restaurantId != null) {
                orderDao.updateRestaurantStatus(cartId, restaurantId, previousStatus)
            } else {
                orderDao.updateOrderStatus(cartId, previousStatus)
            }

            displayFailedNotification(cartId, restaurantId, status)

            Timber.i("Network error updating order: $e")
        }

        // Runs after success and after a rollback, clearing the SENDING mark set at the start.
        orderDao.setIdle(cartId)
    }

    /**
     * Marks the order delivered before the request is sent. Only an exception from the DAO or the
     * service triggers the rollback; the response returned by updateOrder is not read.
     */
    suspend fun completeOrder(cartId: String, time: LocalDateTime) {
        try {
            orderDao.setSending(cartId)
            orderDao.markDelivered(cartId, time)
            service.updateOrder(cartId, UpdateOrderRequest(null, Order.OrderStatus.COMPLETE))
        } catch (e: Exception) {
            // On failure the delivery is unmarked, which puts the order back at the customer.
            orderDao.unmarkDelivered(cartId)
            displayFailedNotification(cartId, null, Order.OrderStatus.COMPLETE)
            Timber.i("Network error completing order: $e")
        }

        orderDao.setIdle(cartId)
    }

    /**
     * Errors are logged and swallowed, so callers get no sign of failure.
     */
    suspend fun deleteInactiveOrders() {
        try {
            orderDao.deleteUndeliveredOrders()
        } catch (e: Exception) {
            Timber.i("Error deleting orders: $e")
        }
    }

    /**
     * Maps a requested status to the one before it, e.g. COMPLETE to ATCUST. Every status not
     * listed, such as DISPATCHED or SENT, falls back to ATREST.
     */
    private fun getPreviousStatus(status: Order.OrderStatus): Order.OrderStatus {
        return when (status) {
            Order.OrderStatus.ACCEPT -> Order.OrderStatus.DISPATCHED
            Order.OrderStatus.ATREST -> Order.OrderStatus.SENT
            Order.OrderStatus.ENROUTE -> Order.OrderStatus.ACCEPT
            Order.OrderStatus.ATCUST -> Order.OrderStatus.ENROUTE
            Order.OrderStatus.COMPLETE -> Order.OrderStatus.ATCUST
            else -> Order.OrderStatus.ATREST
        }
    }

    private suspend fun displayFailedNotification(
        cartId: String,
        restaurantId: String?,
        orderStatus: Order.OrderStatus,
    ) {
        // NonCancellable lets the notification still be shown when the calling coroutine has been
        // cancelled, including when the cancellation was the failure that led here.
        withContext(NonCancellable) {
            val type = NotificationType.ORDER_UPDATE_FAILED
            val title = context.getString(R.string.order_update_failed_title)
            val body = context.getString(R.string.order_update_failed_body)

            // The positional null fills the parameter between cartId and restId.
            orderNotification.show(
                notificationType = type,
                notificationTitle = title,
                notificationText = body,
                cartId = cartId,
                null,
                restId = restaurantId,
                status = orderStatus,
            )
        }
    }

    // Get latest order manifest.
    private suspend fun getOrderDetails(cartId: String) {
        // A 404 removes the local cart. A non-null body with COMPLETE status marks the cart
        // delivered at the current time; any other status replaces the stored order. Errors are
        // logged here and not passed to refreshOrders.
        try {
            val response = service.getOrder(cartId)
            val body = response.body()

            if (response.code() == 404) {
                orderDao.deleteOrder(cartId)
            }

            body?.let {
                if (body.status == Order.OrderStatus.COMPLETE) {
                    orderDao.markDelivered(cartId, LocalDateTime.now())
                } else {
                    orderDao.updateOrder(Order.createOrder(body))
                }
            }
        } catch (e: Exception) {
            Timber.i("Network error getting order details: $e")
        }
    }

    /**
     * Saves the delivery-hero flag. If the driver is not a delivery hero or perks are disabled,
     * the checklist is forced to REQUIRED; otherwise the saved mode is left unchanged.
     */
    private fun applyPermissionState(itemsResponse: OrdersResponse) {
        Prefs.setDeliveryHero(itemsResponse.isDeliveryHero)

        if (!itemsResponse.isDeliveryHero || !Prefs.getPerksEnabled()) {
            Prefs.setCartChecklistPref(Prefs.CartChecklistMode.REQUIRED)
        }
    }
}
