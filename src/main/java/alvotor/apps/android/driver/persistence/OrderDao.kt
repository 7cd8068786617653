/*
 * Defines the Room data access interface for the driver's local order store, with SQL over
 * ORDER_TABLE, RESTAURANT_TABLE, CART_ITEM_TABLE and the cart tables, plus default methods that
 * combine those calls. Remote data enters through saveOrders, which clears ORDER_TABLE and then
 * calls mergeOrders. mergeOrders calls mergeRestaurants for each order, and mergeRestaurants calls
 * mergeCartItems for each restaurant. At each level the local rows and the remote DTOs are sorted
 * by one shared key and walked with MergeJoinIterable. Remote-only entries are inserted, entries
 * on both sides are rewritten and local-only entries are handled per level. The Flow-returning
 * queries let the UI observe the same tables.
 */
package alvotor.apps.android.driver.persistence

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import alvotor.apps.android.driver.data.api.model.CartDTO
import alvotor.apps.android.driver.data.api.model.OrderDTO
import alvotor.apps.android.driver.data.api.model.RestaurantDTO
import alvotor.apps.android.driver.model.OrderAndRestaurant
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants
import alvotor.apps.android.driver.model.CartIdentifiers
import alvotor.apps.android.driver.model.RestaurantAndCart
import alvotor.apps.android.driver.persistence.model.CartItem
import alvotor.apps.android.driver.persistence.model.DeliveryInfo
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.persistence.model.Restaurant
import alvotor.apps.android.driver.utils.Either
import alvotor.apps.android.driver.utils.MergeJoinIterable

/**
 * Room generates the implementation of the abstract members, and the default methods below run on
 * top of them.
 */
@Dao
interface OrderDao {
    /**
     * As a Room Flow, this query emits again whenever a table it reads changes, so collectors see
     * each merge as it is written.
     */
    @Query("SELECT * FROM ORDER_TABLE")
    fun observeActiveOrders(): Flow<List<OrderDeliveryAndRestaurants>>

    @Query("SELECT * FROM ORDER_TABLE")
    fun getOrders(): List<Order>

    /**
     * The result is nullable, so the Flow emits null while no ORDER_TABLE row has this cart id.
     */
    @Query("SELECT * FROM ORDER_TABLE WHERE _CART_ID=:cartId")
    fun observeOrder(cartId: CartId): Flow<OrderDeliveryAndRestaurants?>

    @Transaction
    @Query("SELECT * FROM CART_DELIVERY_INFO_TABLE")
    fun observeDeliveredToday(): Flow<List<OrderAndRestaurant>>

    /**
     * Deletes every ORDER_TABLE row. saveOrders calls this immediately before mergeOrders reads
     * that table.
     */
    @Query("DELETE FROM ORDER_TABLE")
    suspend fun resetLocalStates()

    @Query("DELETE FROM ORDER_TABLE WHERE _ORDER_ID=:id")
    suspend fun setSending(cartId: CartId)

    @Query("DELETE FROM ORDER_TABLE WHERE _CART_ID=:cartId")
    suspend fun completeOrder(cartId: CartId)

    @Query("DELETE FROM CART_TABLE WHERE _CART_ID = :cartId")
    suspend fun deleteOrder(cartId: CartId)

    @Query("DELETE FROM RESTAURANT_TABLE WHERE _CART_ID = :cartId")
    suspend fun setIdle(cartId: CartId)

    @Query("UPDATE ORDER_TABLE SET _ORDER_TIME = :time WHERE _CART_ID=:cartId")
    fun setDeliveredTime(cartId: CartId, time: LocalDateTime)

    @Query("SELECT * FROM CART_INFO_TABLE WHERE _CART_ID = :cartId LIMIT 1")
    fun observeDelivery(cartId: CartId): Flow<CartIdentifiers?>

    @Update(onConflict = OnConflictStrategy.REPLACE, entity = CartIdentifiers::class)
    suspend fun updateDelivery(cartIdentifiers: CartIdentifiers)

    @Query("UPDATE ORDER_TABLE SET _STATUS = :status WHERE _CART_ID=:cartId")
    suspend fun updateOrderStatus(cartId: CartId, status: Order.OrderStatus)

    /**
     * Changes the status of one restaurant of the cart; updateOrderStatus changes the order's own
     * status.
     */
    @Query("UPDATE ORDER_TABLE SET _STATUS = :status WHERE _CART_ID=:cartId AND _ORDER_ID=:orderId")
    suspend fun updateRestaurantStatus(cartId: CartId, restId: RestaurantId, status: Order.OrderStatus)

    /**
     * With REPLACE, a row whose key conflicts is deleted and this order is written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrder(order: Order)

    @Query("DELETE FROM CART_ITEM_TABLE WHERE _CART_ID = :cartId")
    fun setAtCustomer(cartId: CartId)

    @Query("DELETE FROM CART_ITEM_TABLE")
    fun deleteOldOrders()

    @Query("UPDATE ORDER_TABLE SET _CART_ID = :newCartId WHERE _CART_ID = :cartId")
    suspend fun updateAtCustTime(cartId: CartId, atCustTime: String)

    @Query("DELETE FROM CART_INFO_TABLE WHERE _CART_ID = :cartId")
    fun clearDeliveredTime(cartId: CartId)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = DeliveryInfo::class)
    suspend fun insertDeliveryInfo(deliveryInfo: DeliveryInfo)

    @Update
    suspend fun updateRestaurant(restaurant: Restaurant)

    @Update(entity = Order::class)
    suspend fun updateOrder(order: Order)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateDeliveryInfo(deliveryInfo: DeliveryInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRestaurant(restaurant: Restaurant)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCartItem(cartItem: CartItem)

    /**
     * As written, the body loads the cart's restaurants and then calls getCartItems once for each
     * one, so a cart with three restaurants costs four queries.
     */
    @Transaction
    @Query("SELECT * FROM RESTAURANT_TABLE WHERE _CART_ID=:cartId")
    fun observeRestaurantCarts(cartId: CartId): Flow<List<RestaurantAndCart>> = flow {
        // getCartItems is called with the restaurant row's own cartID and restId, not the cartId
        // argument, so each pair holds exactly that restaurant's items.
        emit(getRestaurants(cartId).map { restaurant ->
            RestaurantAndCart(restaurant, getCartItems(restaurant.cartID, restaurant.restId))
        })
    }

    @Update(onConflict = OnConflictStrategy.REPLACE, entity = CartItem::class)
    suspend fun updateEnrouteTime(cartId: CartId, enrouteTime: String)

    @Query("SELECT * FROM RESTAURANT_TABLE WHERE _CART_ID = :cartId")
    suspend fun getRestaurants(cartId: CartId): List<Restaurant>

    @Query("SELECT _CART_ITEM_ID FROM CART_ITEM_TABLE WHERE _CART_ID =:cartId AND _REST_ID=:restId")
    suspend fun getRestaurantOrderName(cartId: CartId, restId: RestaurantId): String?

    @Query("DELETE FROM RESTAURANT_TABLE WHERE _CART_ID =:cartId AND _REST_ID =:restId")
    suspend fun deleteRestaurant(cartId: CartId, restId: RestaurantId)

    @Query("SELECT * FROM CART_ITEM_TABLE WHERE _CART_ID =:cartId AND _REST_ID=:restId")
    suspend fun getCartItems(cartId: CartId, restId: RestaurantId): List<CartItem>

    @Query("UPDATE CART_ITEM_TABLE SET _QUANTITY = :quantity WHERE _CART_ID =:cartId AND _REST_ID=:restId AND _CART_ITEM_ID=:itemId")
    suspend fun setPickedUp(
        cartId: CartId,
        restId: RestaurantId,
        itemId: CartItemId,
        pickedUp: Int
    )

    @Query("SELECT COUNT(*) FROM CART_ITEM_TABLE WHERE _CART_ID=:cartId AND _REST_ID = :restId")
    suspend fun countItemsNotPickedUp(cartId: CartId, restId: RestaurantId): Int

    @Query("DELETE FROM CART_ITEM_TABLE WHERE _CART_ID =:cartId AND _REST_ID=:restId AND _CART_ITEM_ID=:itemId")
    suspend fun deleteCartItemById(cartId: CartId, restId: RestaurantId, itemId: CartItemId)

    @Query("DELETE FROM RESTAURANT_TABLE")
    suspend fun deleteUndeliveredOrders()

    @Query("DELETE FROM CART_TABLE")
    suspend fun deleteAllOrders()

    @Query("SELECT _CART_ID FROM ORDER_TABLE WHERE _ORDER_ID=:orderId")
    suspend fun getOrderName(cartId: CartId): String

    @Query(
        """INSERT INTO CART_ITEM_TABLE (_CART_ID, _REST_ID, _ITEM_ID, _NAME, _NOTE, _QUANTITY, _CATEGORY, _SIZE, _OPTIONS)
VALUES(:cartId, :restId, :itemId, :name, :note, :quantity, :category, :size, :options)"""
    )
    suspend fun updateCartItem(
        cartId: CartId,
        restId: RestaurantId,
        itemId: CartItemId,
        name: String,
        price: String,
        quantity: Int,
        comments: String,
        whoFor: String,
        options: String
    )

    /**
     * The two statements run separately, not as one transaction.
     */
    suspend fun markDelivered(cartId: CartId, time: LocalDateTime) {
        // This runs first: completeOrder then deletes the cart's ORDER_TABLE rows, so in the
        // reverse order the UPDATE would match no row.
        setDeliveredTime(cartId, time)
        completeOrder(cartId)
    }

    // Inserts remote-only items, rewrites items present on both sides and deletes local-only items.
    suspend fun mergeCartItems(carts: List<CartDTO>, cartId: CartId, restId: RestaurantId) {
        // Example: local item ids [1, 3] and remote ids [2, 3] give Left 1, which is deleted,
        // Right 2, which is inserted, and BothSides 3, which is rewritten from the DTO.
        val localCartItems = getCartItems(cartId, restId).sortedBy(CartItem::itemId)
        // Both sides are sorted by item id so MergeJoinIterable can pair them by that key.
        val remoteCartDtos = carts.sortedBy(CartDTO::itemid)
        for (pair in MergeJoinIterable(localCartItems, CartItem::itemId, remoteCartDtos, CartDTO::itemid)) {
            when (pair) {
                is Either.Right -> insertCartItem(
                    CartItem.create(
                        pair.value,
                        cartId,
                        restId
                    )
                )

                is Either.BothSides -> {
                    // Only the remote DTO's fields are used, so the local row's values are
                    // overwritten rather than merged.
                    with(pair.right) {
                        // The options are stored as JSON text produced by kotlinx.serialization.
                        updateCartItem(
                            cartId,
                            restId,
                            itemid,
                            item,
                            price,
                            quantity,
                            custComment,
                            whofor,
                            Json.encodeToString(options)
                        )
                    }
                }

                is Either.Left -> deleteCartItemById(cartId, restId, pair.value.itemId)
            }
        }

    }

    // Returns the cart ids of local orders that are no longer present remotely.
    suspend fun mergeOrders(orders: List<OrderDTO>): List<CartId> {
        // The local and remote orders are both sorted by cart id so the join pairs orders from the
        // same cart.
        val localOrders = getOrders().sortedBy(Order::cartID)
        val remoteOrders = orders.sortedBy(OrderDTO::cartID)
        // Local-only carts are only collected here, never deleted, so the caller decides what to
        // do with them.
        val deletedCarts = mutableListOf<CartId>()
        // Example: local carts [A, B] and remote carts [B, C] give Left A, which is returned,
        // BothSides B, which is updated, and Right C, which is inserted.
        for (pair in MergeJoinIterable(localOrders, Order::cartID, remoteOrders, OrderDTO::cartID)) {
            when (pair) {
                is Either.Right -> {
                    // The order row is written before its delivery info and its restaurants, so
                    // those rows are stored after the order they belong to.
                    insertOrder(Order.createOrder(pair.value))
                    insertDeliveryInfo(DeliveryInfo.create(pair.value.deliveryInfo, pair.value.cartID))
                    mergeRestaurants(pair.value.restaurants, pair.value.cartID)
                    // This update is the only step that differs from the BothSides branch, and it
                    // writes CartIdentifiers built from the cart id alone.
                    updateDelivery(CartIdentifiers(pair.value.cartID))
                }

                is Either.BothSides -> {
                    val remoteOrder = pair.right
                    // Room's @Update matches by primary key, so a remote order without a stored
                    // row changes nothing here.
                    updateOrder(Order.createOrder(remoteOrder))
                    updateDeliveryInfo(DeliveryInfo.create(remoteOrder.deliveryInfo, remoteOrder.cartID))
                    mergeRestaurants(remoteOrder.restaurants, remoteOrder.cartID)
                }

                is Either.Left -> deletedCarts += pair.value.cartID
            }
        }

        // Empty when every local order also appears in the remote list.
        return deletedCarts
    }

    suspend fun mergeRestaurants(restaurants: List<RestaurantDTO>, cartId: CartId) {
        // The local and remote restaurants are both sorted by restaurant id so the join pairs
        // restaurants by that key.
        val existingRestaurants = getRestaurants(cartId).sortedBy(Restaurant::restId)
        val remoteRestaurants = restaurants.sortedBy(RestaurantDTO::restID)
        for (pair in MergeJoinIterable(existingRestaurants, Restaurant::restId, remoteRestaurants, RestaurantDTO::restID)) {
            when (pair) {
                is Either.Right -> {
                    // The restaurant is inserted first, and mergeCartItems then compares the
                    // remote cart against the items already stored under this cart and restaurant.
                    insertRestaurant(Restaurant.create(pair.value, cartId))
                    mergeCartItems(pair.value.cart, cartId, pair.value.restID)
                }

                is Either.BothSides -> {
                    // The restaurant row is rebuilt entirely from the DTO, and then its items are
                    // merged.
                    updateRestaurant(Restaurant.create(pair.right, cartId))
                    mergeCartItems(pair.right.cart, cartId, pair.right.restID)
                }

                is Either.Left -> deleteRestaurant(cartId, pair.value.restId)
            }
        }
    }

    /**
     * Undoes markDelivered: the delivered time is cleared and the order goes back to ATCUST.
     */
    suspend fun unmarkDelivered(cartId: CartId) {
        // Both are plain deletes, run one after the other outside any transaction: this one
        // removes the cart's CART_INFO_TABLE row and the next removes its CART_ITEM_TABLE rows.
        clearDeliveredTime(cartId)
        setAtCustomer(cartId)
    }

    /**
     * Returns the cart ids that mergeOrders reports as local-only, read from ORDER_TABLE after
     * resetLocalStates has run.
     */
    suspend fun saveOrders(orders: List<OrderDTO>): List<CartId> {
        // Every order is set back to IDLE first, so completed orders that were still SENDING drop
        // out of the local side of the merge.
        resetLocalStates()
        // The whole merge runs inside this call, so observers of the tables may see intermediate
        // states while it proceeds.
        return mergeOrders(orders)
    }
}
