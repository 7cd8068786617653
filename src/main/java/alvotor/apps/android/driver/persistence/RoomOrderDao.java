/*
 * Stores and reads orders in SQLite through Room. It maps the order, restaurant, cart,
 * delivery_info and order_local tables to Order, Restaurant, CartItem, DeliveryInfo and
 * CartIdentifiers, and one shared converter turns enums and dates into text and back. The
 * constructor prepares every adapter and fixed statement on the single RoomDatabase. Each write
 * binds its arguments, runs in its own transaction and hands its statement back. Observers return
 * Flows that re-query when a listed table changes, and the merge, save and delivery-marking calls
 * run the interface's default bodies inside one withTransaction. Combined reads collect cart ids,
 * batch-load the related rows, then assemble the results.
 */
package alvotor.apps.android.driver.persistence;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

import alvotor.apps.android.driver.data.api.model.CartDTO;
import alvotor.apps.android.driver.data.api.model.OrderDTO;
import alvotor.apps.android.driver.data.api.model.RestaurantDTO;
import alvotor.apps.android.driver.model.CartIdentifiers;
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants;
import alvotor.apps.android.driver.model.OrderAndRestaurant;
import alvotor.apps.android.driver.model.RestaurantAndCart;
import alvotor.apps.android.driver.persistence.model.CartItem;
import alvotor.apps.android.driver.persistence.model.DeliveryInfo;
import alvotor.apps.android.driver.persistence.model.Order;
import alvotor.apps.android.driver.persistence.model.Order.LocalState;
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus;
import alvotor.apps.android.driver.persistence.model.Restaurant;
import alvotor.apps.android.driver.utils.EnumDateTimeConverters;

/**
 * Room implementation of {@link OrderDao}.
 */
public final class RoomOrderDao implements OrderDao {
    /**
     * The one database that every adapter, statement and query here is created against and run on.
     * Every method begins and ends its transactions on it, so a method called while another
     * transaction is open on the same thread nests inside that transaction instead of committing
     * on its own.
     */
    private final RoomDatabase __db;
    /**
     * Insertion adapters for the five entity types. Each holds one INSERT text that Room compiles
     * once and then re-binds for every entity through its bind method. The cart, restaurant, order
     * and delivery_info adapters use OR REPLACE, while the order_local adapter uses OR ABORT.
     */
    private final EntityInsertionAdapter<CartItem> __insertionAdapterOfCartItem;
    private final EntityInsertionAdapter<Restaurant> __insertionAdapterOfRestaurant;
    private final EntityInsertionAdapter<Order> __insertionAdapterOfOrder;
    private final EntityInsertionAdapter<DeliveryInfo> __insertionAdapterOfDeliveryInfo;
    private final EntityInsertionAdapter<CartIdentifiers> __insertionAdapterOfCartIdentifiers;
    /**
     * Update adapters that rewrite every column of a row that already exists, matched by its key:
     * cart_id alone for order and delivery_info, and cart_id together with rest_id for restaurant.
     * When no row matches, handle() changes zero rows and never inserts one.
     */
    private final EntityDeletionOrUpdateAdapter<Restaurant> __updateAdapterOfRestaurant;
    private final EntityDeletionOrUpdateAdapter<Order> __updateAdapterOfOrder;
    private final EntityDeletionOrUpdateAdapter<DeliveryInfo> __updateAdapterOfDeliveryInfo;
    /**
     * Fixed SQL statements, one for each write query below. acquire() hands out a compiled
     * statement for binding and release() returns it for reuse, so every method that uses one
     * pairs the two calls and binds every placeholder again on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldOrders;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllOrders;
    private final SharedSQLiteStatement __preparedStmtOfDeleteUndeliveredOrders;
    private final SharedSQLiteStatement __preparedStmtOfUpdateOrderStatus;
    private final SharedSQLiteStatement __preparedStmtOfUpdateRestaurantStatus;
    private final SharedSQLiteStatement __preparedStmtOfCompleteOrder;
    private final SharedSQLiteStatement __preparedStmtOfSetDeliveredTime;
    private final SharedSQLiteStatement __preparedStmtOfAtCustomerOrder;
    private final SharedSQLiteStatement __preparedStmtOfClearDeliveredTime;
    private final SharedSQLiteStatement __preparedStmtOfSetSending;
    private final SharedSQLiteStatement __preparedStmtOfSetIdle;
    private final SharedSQLiteStatement __preparedStmtOfResetAllIdle;
    private final SharedSQLiteStatement __preparedStmtOfSetPickedUp;
    private final SharedSQLiteStatement __preparedStmtOfUpdateCartItem;
    private final SharedSQLiteStatement __preparedStmtOfDeleteRestaurant;
    private final SharedSQLiteStatement __preparedStmtOfDeleteCartItem;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOrder;
    private final SharedSQLiteStatement __preparedStmtOfDeleteDeliveryInfo;
    private final SharedSQLiteStatement __preparedStmtOfUpdateEnrouteTime;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAtCustTime;
    /**
     * A single converter instance serves every bind and every read in this class. Writes turn
     * OrderStatus, LocalState and LocalDateTime values into text, and reads turn the stored text
     * back, so a value survives a round trip only while both directions agree on the same text.
     */
    private final EnumDateTimeConverters __converters = new EnumDateTimeConverters();
    /**
     * Room asks for the type converters that the database builder must supply from outside. The
     * list is empty because the only converter this DAO uses is created directly in the field
     * above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Only builds the adapters and statement holders; no SQL runs here. Each holder's
     * createQuery() supplies its text when the statement is first acquired, so an error in any SQL
     * text surfaces only when the method that uses it is first called.
     */
    public RoomOrderDao(final RoomDatabase __db) {
        this.__db = __db;
        // Writes one CartItem into the cart table. These rows are read back by getCartItems and
        // countItemsNotPickedUp, and are changed field by field by setPickedUp, updateCartItem and
        // deleteCartItemById.
        this.__insertionAdapterOfCartItem = new EntityInsertionAdapter<CartItem>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a new row that clashes with an existing row on a unique key replaces
                // it entirely, so saving an item again also overwrites its picked_up value. The
                // ten placeholders are filled by position in bind below, in the column order listed
                // here.
                return "INSERT OR REPLACE INTO `cart` (`cart_id`,`rest_id`,`item_id`,`name`,`price`,`quantity`,`comments`,`who_for`,`options`,`picked_up`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CartItem entity) {
                // Positions follow the column list in createQuery(): cart_id is 1 and picked_up is 10.
                // Reordering one side without the other shifts values into the wrong columns.
                if (entity.getCartID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCartID());
                }
                if (entity.getRestID() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getRestID());
                }
                if (entity.getItemId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getItemId());
                }
                if (entity.getItem() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getItem());
                }
                if (entity.getPrice() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPrice());
                }
                // quantity is a primitive int, so it is always bound as a number and never as
                // NULL. The same holds for picked_up at position 10.
                statement.bindLong(6, entity.getQuantity());
                if (entity.getComments() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getComments());
                }
                if (entity.getWhoFor() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getWhoFor());
                }
                if (entity.getOptions() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getOptions());
                }
                // countItemsNotPickedUp treats 0 in this column as an item not yet picked up.
                statement.bindLong(10, entity.getPickedUp());
            }
        };
        // Writes one Restaurant row with OR REPLACE. A new row that clashes with a stored one on a
        // unique key replaces the whole stored row, including its status and its sent, confirmed
        // and completed times.
        this.__insertionAdapterOfRestaurant = new EntityInsertionAdapter<Restaurant>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `restaurant` (`cart_id`,`rest_id`,`order_name`,`rest_name`,`rest_address`,`rest_zip`,`rest_total`,`status`,`instructions`,`sent_time`,`confirmed_time`,`prep_time`,`completed_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds thirteen positions in the column order of createQuery. The fifth column is
            // rest_address, but its value comes from getRestStreet; every read in this class maps
            // rest_address back into that same constructor argument.
            @Override
            public void bind(final SupportSQLiteStatement statement, final Restaurant entity) {
                if (entity.getCartID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCartID());
                }
                if (entity.getRestId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getRestId());
                }
                if (entity.getOrderName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getOrderName());
                }
                if (entity.getRestName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRestName());
                }
                if (entity.getRestStreet() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getRestStreet());
                }
                if (entity.getRestZip() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getRestZip());
                }
                if (entity.getRestTotal() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getRestTotal());
                }
                // The status and the three time columns pass through the converter first. A null
                // result from the converter is stored as NULL, so a missing status or time takes
                // up no text in the row.
                final String status = __converters.orderStatusToString(entity.getStatus());
                if (status == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, status);
                }
                if (entity.getInstructions() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getInstructions());
                }
                final String sentTime = __converters.formatDateTime(entity.getSentTime());
                if (sentTime == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, sentTime);
                }
                final String confirmedTime = __converters.formatDateTime(entity.getConfirmedTime());
                if (confirmedTime == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, confirmedTime);
                }
                // prep_time is a nullable Integer. Unlike quantity and picked_up in cart, it can
                // therefore be stored as NULL, and every read checks isNull before calling getInt
                // on it.
                if (entity.getPrepTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getPrepTime());
                }
                final String completedTime = __converters.formatDateTime(entity.getCompletedTime());
                if (completedTime == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, completedTime);
                }
            }
        };
        // Writes one Order with OR REPLACE. Replacing a row that clashes on a unique key also
        // overwrites delivered_time and local_state with whatever the new object holds, so
        // re-inserting a stored order can clear its delivered time.
        this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
            @Override
            public String createQuery() {
                // The 18 positions are bound in bind in exactly this column order. order is an SQL
                // keyword, hence the backticks.
                return "INSERT OR REPLACE INTO `order` (`cart_id`,`order_name`,`first_name`,`last_name`,`status`,`distance`,`pay_type`,`food_total`,`subtotal`,`driver_fee`,`tip`,`tip_percent`,`total`,`time_order`,`time_due`,`time_quoted`,`delivered_time`,`local_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The time_order column takes getTimeOrder and delivered_time takes getDeliveryTime.
            // Every read maps these columns back into the fourteenth and seventeenth arguments of
            // the Order constructor, in the same places.
            @Override
            public void bind(final SupportSQLiteStatement statement, final Order entity) {
                if (entity.getCartID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCartID());
                }
                if (entity.getOrderName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getOrderName());
                }
                if (entity.getFirstName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLastName());
                }
                final String status = __converters.orderStatusToString(entity.getStatus());
                if (status == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, status);
                }
                // distance, the money fields and tip_percent are primitives, so they have no NULL
                // branch. tip_percent is bound as a whole number through bindLong, and the other
                // numbers are bound as doubles.
                statement.bindDouble(6, entity.getDistance());
                if (entity.getPayType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPayType());
                }
                statement.bindDouble(8, entity.getFoodTotal());
                statement.bindDouble(9, entity.getSubTotal());
                statement.bindDouble(10, entity.getDriverFee());
                statement.bindDouble(11, entity.getTip());
                statement.bindLong(12, entity.getTipPercent());
                statement.bindDouble(13, entity.getTotal());
                final String timeOrder = __converters.formatDateTime(entity.getTimeOrder());
                if (timeOrder == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, timeOrder);
                }
                final String timeDue = __converters.formatDateTime(entity.getTimeDue());
                if (timeDue == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, timeDue);
                }
                final String timeQuoted = __converters.formatDateTime(entity.getTimeQuoted());
                if (timeQuoted == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, timeQuoted);
                }
                final String deliveredTime = __converters.formatDateTime(entity.getDeliveryTime());
                if (deliveredTime == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, deliveredTime);
                }
                // local_state is written through the converter here. The statements used by
                // setSending, setIdle and resetLocalStates store the literals 'SENDING' and 'IDLE'
                // directly, so those literals must equal the converter's text for the matching
                // LocalState values.
                final String localState = __converters.localStateToString(entity.getLocalState());
                if (localState == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, localState);
                }
            }
        };
        // Writes ten text columns, one for each DeliveryInfo field, and binds NULL wherever a
        // getter returns null. The row is read back by the delivery-info relation fetch, which
        // keys each row on cart_id.
        this.__insertionAdapterOfDeliveryInfo = new EntityInsertionAdapter<DeliveryInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `delivery_info` (`cart_id`,`phone`,`phone_ext`,`street`,`unit_number`,`city`,`state`,`zip`,`description`,`directions`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DeliveryInfo entity) {
                if (entity.getCartID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCartID());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhone());
                }
                if (entity.getPhoneExt() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPhoneExt());
                }
                if (entity.getStreet() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStreet());
                }
                if (entity.getUnitNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getUnitNumber());
                }
                if (entity.getCity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCity());
                }
                if (entity.getState() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getState());
                }
                if (entity.getZip() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getZip());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDescription());
                }
                if (entity.getDirections() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDirections());
                }
            }
        };
        // This is the only insert that uses OR ABORT. If the new row clashes with a unique key
        // already stored, the insert throws instead of replacing the row. Later changes to an
        // existing row go through updateEnrouteTime and updateAtCustTime.
        this.__insertionAdapterOfCartIdentifiers = new EntityInsertionAdapter<CartIdentifiers>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `order_local` (`cart_id`,`enroute_time`,`atcust_time`) VALUES (?,?,?)";
            }

            // The two times here are plain strings taken from CartIdentifiers and stored exactly
            // as given. No converter is involved, unlike the LocalDateTime fields of Order and
            // Restaurant.
            @Override
            public void bind(final SupportSQLiteStatement statement, final CartIdentifiers entity) {
                if (entity.getCartId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCartId());
                }
                if (entity.getEnrouteTime() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getEnrouteTime());
                }
                if (entity.getAtcustTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getAtcustTime());
                }
            }
        };
        // Uses fifteen placeholders: the thirteen SET values in insert order, then cart_id and
        // rest_id again for the WHERE clause. With OR ABORT, a constraint clash throws and undoes
        // this statement rather than replacing another row.
        this.__updateAdapterOfRestaurant = new EntityDeletionOrUpdateAdapter<Restaurant>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `restaurant` SET `cart_id` = ?,`rest_id` = ?,`order_name` = ?,`rest_name` = ?,`rest_address` = ?,`rest_zip` = ?,`rest_total` = ?,`status` = ?,`instructions` = ?,`sent_time` = ?,`confirmed_time` = ?,`prep_time` = ?,`completed_time` = ? WHERE `cart_id` = ? AND `rest_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Restaurant entity) {
                if (entity.getCartID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCartID());
                }
                if (entity.getRestId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getRestId());
                }
                if (entity.getOrderName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getOrderName());
                }
                if (entity.getRestName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRestName());
                }
                if (entity.getRestStreet() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getRestStreet());
                }
                if (entity.getRestZip() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getRestZip());
                }
                if (entity.getRestTotal() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getRestTotal());
                }
                final String status = __converters.orderStatusToString(entity.getStatus());
                if (status == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, status);
                }
                if (entity.getInstructions() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getInstructions());
                }
                final String sentTime = __converters.formatDateTime(entity.getSentTime());
                if (sentTime == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, sentTime);
                }
                final String confirmedTime = __converters.formatDateTime(entity.getConfirmedTime());
                if (confirmedTime == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, confirmedTime);
                }
                if (entity.getPrepTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.getPrepTime());
                }
                final String completedTime = __converters.formatDateTime(entity.getCompletedTime());
                if (completedTime == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, completedTime);
                }
                // Positions 14 and 15 repeat the key taken from the same entity, so the row
                // updated is the one whose key the entity already carries. Changing the entity's
                // cart id or restaurant id before the call points the update at a different row.
                if (entity.getCartID() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getCartID());
                }
                if (entity.getRestId() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getRestId());
                }
            }
        };
        // Uses nineteen placeholders: the eighteen columns in the same order as the insert, then
        // cart_id for the WHERE clause.
        this.__updateAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `order` SET `cart_id` = ?,`order_name` = ?,`first_name` = ?,`last_name` = ?,`status` = ?,`distance` = ?,`pay_type` = ?,`food_total` = ?,`subtotal` = ?,`driver_fee` = ?,`tip` = ?,`tip_percent` = ?,`total` = ?,`time_order` = ?,`time_due` = ?,`time_quoted` = ?,`delivered_time` = ?,`local_state` = ? WHERE `cart_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Order entity) {
                if (entity.getCartID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCartID());
                }
                if (entity.getOrderName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getOrderName());
                }
                if (entity.getFirstName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLastName());
                }
                final String status = __converters.orderStatusToString(entity.getStatus());
                if (status == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, status);
                }
                statement.bindDouble(6, entity.getDistance());
                if (entity.getPayType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPayType());
                }
                statement.bindDouble(8, entity.getFoodTotal());
                statement.bindDouble(9, entity.getSubTotal());
                statement.bindDouble(10, entity.getDriverFee());
                statement.bindDouble(11, entity.getTip());
                statement.bindLong(12, entity.getTipPercent());
                statement.bindDouble(13, entity.getTotal());
                final String timeOrder = __converters.formatDateTime(entity.getTimeOrder());
                if (timeOrder == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, timeOrder);
                }
                final String timeDue = __converters.formatDateTime(entity.getTimeDue());
                if (timeDue == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, timeDue);
                }
                final String timeQuoted = __converters.formatDateTime(entity.getTimeQuoted());
                if (timeQuoted == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, timeQuoted);
                }
                final String deliveredTime = __converters.formatDateTime(entity.getDeliveryTime());
                if (deliveredTime == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, deliveredTime);
                }
                final String localState = __converters.localStateToString(entity.getLocalState());
                if (localState == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, localState);
                }
                // Position 19 is the WHERE key. A null cart id binds NULL, and cart_id = NULL is
                // never true, so no row is updated.
                if (entity.getCartID() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getCartID());
                }
            }
        };
        // Follows the same layout as the order update: ten SET values, then cart_id as the
        // eleventh placeholder to locate the row.
        this.__updateAdapterOfDeliveryInfo = new EntityDeletionOrUpdateAdapter<DeliveryInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `delivery_info` SET `cart_id` = ?,`phone` = ?,`phone_ext` = ?,`street` = ?,`unit_number` = ?,`city` = ?,`state` = ?,`zip` = ?,`description` = ?,`directions` = ? WHERE `cart_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DeliveryInfo entity) {
                if (entity.getCartID() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCartID());
                }
                if (entity.getPhone() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPhone());
                }
                if (entity.getPhoneExt() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPhoneExt());
                }
                if (entity.getStreet() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStreet());
                }
                if (entity.getUnitNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getUnitNumber());
                }
                if (entity.getCity() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCity());
                }
                if (entity.getState() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getState());
                }
                if (entity.getZip() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getZip());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getDescription());
                }
                if (entity.getDirections() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getDirections());
                }
                if (entity.getCartID() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getCartID());
                }
            }
        };
        // Removes orders delivered before local midnight today. datetime('now', 'localtime',
        // 'start of day') gives today's date at 00:00:00, and delivered_time is compared with it
        // as text. Run at 15:30, it removes an order stored as delivered at 23:00 the day before
        // and keeps one from 09:00 today, as long as the stored text has the same year-first
        // layout. A NULL delivered_time never satisfies the comparison, so undelivered orders
        // stay.
        this.__preparedStmtOfDeleteOldOrders = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM 'order' WHERE delivered_time < datetime('now', 'localtime', 'start of day')";
                return query;
            }
        };
        // Empties the order table; there is no WHERE clause, and the statement names no other
        // table.
        this.__preparedStmtOfDeleteAllOrders = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM `order`";
                return query;
            }
        };
        // Deletes every order whose delivered_time is NULL: those that setDeliveredTime has never
        // filled in, and those that clearDeliveredTime has emptied again.
        this.__preparedStmtOfDeleteUndeliveredOrders = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM `order` WHERE delivered_time is null";
                return query;
            }
        };
        // Parameter 1 is the status text and parameter 2 is the cart id. The form '? = cart_id'
        // matches exactly the same rows as 'cart_id = ?'.
        this.__preparedStmtOfUpdateOrderStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'order' SET status = ? WHERE ? = cart_id";
                return query;
            }
        };
        // Takes three parameters in order: status text, cart id, restaurant id. Only the one
        // restaurant row of that cart changes, and the order row's own status is left alone.
        this.__preparedStmtOfUpdateRestaurantStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'restaurant' SET status = ? WHERE ? = cart_id AND ? = rest_id";
                return query;
            }
        };
        // Writes the literal 'COMPLETE' instead of going through the converter.
        // observeActiveOrders and getOrders compare against the same literal, so after this call
        // the order drops out of both unless its local_state is 'SENDING'.
        this.__preparedStmtOfCompleteOrder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'order' SET status = 'COMPLETE' WHERE ? = cart_id";
                return query;
            }
        };
        // Parameter 1 is the delivered time as produced by formatDateTime, and parameter 2 is the
        // cart id. Binding a null time stores NULL, which has the same effect as
        // clearDeliveredTime.
        this.__preparedStmtOfSetDeliveredTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'order' SET delivered_time = ? WHERE ? = cart_id ";
                return query;
            }
        };
        // Writes the literal 'ATCUST'. Reads pass it back through toOrderStatus, so it must be the
        // text that the converter maps to the matching OrderStatus value.
        this.__preparedStmtOfAtCustomerOrder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'order' SET status = 'ATCUST' WHERE ? = cart_id";
                return query;
            }
        };
        // Puts delivered_time back to NULL. The order then becomes one of the rows
        // deleteUndeliveredOrders removes and drops out of observeDeliveredToday.
        this.__preparedStmtOfClearDeliveredTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'order' SET delivered_time = null WHERE ? = cart_id";
                return query;
            }
        };
        // Marks one order 'SENDING'. In that state the order stays in observeActiveOrders and
        // getOrders even after its status becomes 'COMPLETE'.
        this.__preparedStmtOfSetSending = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'order' SET local_state = 'SENDING' WHERE ? = cart_id";
                return query;
            }
        };
        // Marks a single order 'IDLE'. resetLocalStates does the same for every order at once.
        this.__preparedStmtOfSetIdle = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'order' SET local_state = 'IDLE' WHERE ? = cart_id";
                return query;
            }
        };
        // Has no WHERE clause, so every row of the order table gets local_state 'IDLE', whatever
        // its status.
        this.__preparedStmtOfResetAllIdle = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'order' SET local_state = 'IDLE' ";
                return query;
            }
        };
        // The parameter order is picked_up, cart_id, item_id, rest_id, as written in the SQL.
        // setPickedUp binds in this order even though its own arguments arrive as cart,
        // restaurant, item.
        this.__preparedStmtOfSetPickedUp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE 'cart' SET picked_up = ? WHERE cart_id = ? AND item_id = ? AND rest_id = ?";
                return query;
            }
        };
        // Rewrites the six descriptive columns of one cart item found by cart_id, rest_id and
        // item_id. picked_up is left untouched, whereas a re-insert through the cart adapter would
        // overwrite it.
        this.__preparedStmtOfUpdateCartItem = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE cart SET name = ?, price = ?, quantity = ?, comments = ?, who_for = ?, options = ? WHERE cart_id = ? AND rest_id = ? AND item_id = ?";
                return query;
            }
        };
        // Deletes one restaurant row of a cart, matched on both keys. The statement does not touch
        // that restaurant's rows in the cart table.
        this.__preparedStmtOfDeleteRestaurant = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM restaurant WHERE cart_id = ? AND rest_id = ?";
                return query;
            }
        };
        // Deletes one cart row matched on all three ids. A null among them binds NULL, which
        // matches nothing, so nothing is deleted.
        this.__preparedStmtOfDeleteCartItem = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM cart WHERE cart_id = ? AND rest_id = ? AND item_id = ?";
                return query;
            }
        };
        // Deletes one order matched on cart id. No other table is named in the statement.
        this.__preparedStmtOfDeleteOrder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM `order` WHERE cart_id = ?";
                return query;
            }
        };
        // Deletes the delivery_info rows that carry one cart id.
        this.__preparedStmtOfDeleteDeliveryInfo = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM `delivery_info` WHERE cart_id = ?";
                return query;
            }
        };
        // Updates an order_local row only if one already exists. When updateDelivery has never
        // inserted a row for this cart id, the statement changes nothing and no row is created.
        this.__preparedStmtOfUpdateEnrouteTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE `order_local` SET enroute_time = ? WHERE cart_id = ?";
                return query;
            }
        };
        // Works the same way as the enroute statement, but for the atcust_time column.
        this.__preparedStmtOfUpdateAtCustTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE `order_local` SET atcust_time = ? WHERE cart_id = ?";
                return query;
            }
        };
    }

    /**
     * Fills the map with the delivery info of each cart id key, querying at most 999 keys at a time.
     */
    private void __fetchRelationshipdeliveryInfoAsAlvotorAppsAndroidDriverPersistenceModelDeliveryInfo(
            final ArrayMap<String, DeliveryInfo> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        // An empty map means there is nothing to look up, so the method returns at once without
        // running a query.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // SQLite allows at most 999 bound parameters per statement by default, so larger maps are
        // split into chunks. For example, 2,500 keys give chunks of 999, 999 and 502. Each chunk
        // fits the single-query path below when it recurses, and its results are then copied back
        // into this map.
        if (_map.size() > 999) {
            ArrayMap<String, DeliveryInfo> _tmpInnerMap = new ArrayMap<String, DeliveryInfo>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Each chunk key starts with a null value. The recursive call replaces it with the
                // DeliveryInfo it finds, and a key with no matching row keeps null.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipdeliveryInfoAsAlvotorAppsAndroidDriverPersistenceModelDeliveryInfo(_tmpInnerMap);
                    // Copies the chunk's results into the caller's map. Every chunk key already
                    // exists in _map, so the map's size and key order do not change while
                    // _mapIndex is still walking it.
                    _map.putAll((Map<String, DeliveryInfo>) _tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, DeliveryInfo>(999);
                    _tmpIndex = 0;
                }
            }
            // Handles the last, shorter chunk. When the key count is an exact multiple of 999,
            // _tmpIndex is 0 here and the step is skipped.
            if (_tmpIndex > 0) {
                __fetchRelationshipdeliveryInfoAsAlvotorAppsAndroidDriverPersistenceModelDeliveryInfo(_tmpInnerMap);
                _map.putAll((Map<String, DeliveryInfo>) _tmpInnerMap);
            }
            return;
        }
        // Builds one IN list with a placeholder for each key. For example, the keys A, B and C
        // give IN (?,?,?), with A, B and C bound at positions 1 to 3 in the key set's iteration
        // order.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `cart_id`,`phone`,`phone_ext`,`street`,`unit_number`,`city`,`state`,`zip`,`description`,`directions` FROM `delivery_info` WHERE `cart_id` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            // A null key binds NULL, which IN never matches, so that key keeps its null value.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Runs on the caller's thread, inside whatever transaction the caller holds. The finally
        // block closes the cursor whether or not filling the map succeeds.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "cart_id");
            // If the result has no cart_id column, the map is left untouched; the finally block
            // still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
            final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
            final int _cursorIndexOfPhoneExt = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_ext");
            final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
            final int _cursorIndexOfUnitNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_number");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfZip = CursorUtil.getColumnIndexOrThrow(_cursor, "zip");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfDirections = CursorUtil.getColumnIndexOrThrow(_cursor, "directions");
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // Skips rows whose key is not in the map. If several rows share one cart id, each
                // put overwrites the one before, so the last row read for that id is the one that
                // stays.
                if (_map.containsKey(_tmpKey)) {
                    final String _tmpCartID;
                    if (_cursor.isNull(_cursorIndexOfCartId)) {
                        _tmpCartID = null;
                    } else {
                        _tmpCartID = _cursor.getString(_cursorIndexOfCartId);
                    }
                    final String _tmpPhone;
                    if (_cursor.isNull(_cursorIndexOfPhone)) {
                        _tmpPhone = null;
                    } else {
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                    }
                    final String _tmpPhoneExt;
                    if (_cursor.isNull(_cursorIndexOfPhoneExt)) {
                        _tmpPhoneExt = null;
                    } else {
                        _tmpPhoneExt = _cursor.getString(_cursorIndexOfPhoneExt);
                    }
                    final String _tmpStreet;
                    if (_cursor.isNull(_cursorIndexOfStreet)) {
                        _tmpStreet = null;
                    } else {
                        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
                    }
                    final String _tmpUnitNumber;
                    if (_cursor.isNull(_cursorIndexOfUnitNumber)) {
                        _tmpUnitNumber = null;
                    } else {
                        _tmpUnitNumber = _cursor.getString(_cursorIndexOfUnitNumber);
                    }
                    final String _tmpCity;
                    if (_cursor.isNull(_cursorIndexOfCity)) {
                        _tmpCity = null;
                    } else {
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                    }
                    final String _tmpState;
                    if (_cursor.isNull(_cursorIndexOfState)) {
                        _tmpState = null;
                    } else {
                        _tmpState = _cursor.getString(_cursorIndexOfState);
                    }
                    final String _tmpZip;
                    if (_cursor.isNull(_cursorIndexOfZip)) {
                        _tmpZip = null;
                    } else {
                        _tmpZip = _cursor.getString(_cursorIndexOfZip);
                    }
                    final String _tmpDescription;
                    if (_cursor.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null;
                    } else {
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                    }
                    final String _tmpDirections;
                    if (_cursor.isNull(_cursorIndexOfDirections)) {
                        _tmpDirections = null;
                    } else {
                        _tmpDirections = _cursor.getString(_cursorIndexOfDirections);
                    }
                    // The constructor takes the ten fields in table column order; a NULL column
                    // reaches it as null.
                    final DeliveryInfo _item_1 = new DeliveryInfo(_tmpCartID,_tmpPhone,_tmpPhoneExt,_tmpStreet,_tmpUnitNumber,_tmpCity,_tmpState,_tmpZip,_tmpDescription,_tmpDirections);
                    _map.put(_tmpKey, _item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Adds the restaurants of each cart id key to its list, querying at most 999 keys at a time.
     */
    private void __fetchRelationshiprestaurantAsAlvotorAppsAndroidDriverPersistenceModelRestaurant(
            final ArrayMap<String, ArrayList<Restaurant>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Uses the same 999-key split as the delivery-info fetch, with one difference: each chunk
        // holds the caller's own lists as its values. The recursive call therefore adds
        // restaurants straight into those lists, and nothing needs copying back.
        if (_map.size() > 999) {
            ArrayMap<String, ArrayList<Restaurant>> _tmpInnerMap = new ArrayMap<String, ArrayList<Restaurant>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Puts the key and the very same ArrayList object into the chunk. Using a new list
                // here would leave the caller's lists empty after the recursive call.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshiprestaurantAsAlvotorAppsAndroidDriverPersistenceModelRestaurant(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<String, ArrayList<Restaurant>>(999);
                    _tmpIndex = 0;
                }
            }
            // Fetches the last, shorter chunk. When the key count divides evenly by 999, the chunk
            // is empty and this step is skipped.
            if (_tmpIndex > 0) {
                __fetchRelationshiprestaurantAsAlvotorAppsAndroidDriverPersistenceModelRestaurant(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SELECT names all thirteen restaurant columns, so a Restaurant built here matches one
        // built by getRestaurants from the same row.
        _stringBuilder.append("SELECT `cart_id`,`rest_id`,`order_name`,`rest_name`,`rest_address`,`rest_zip`,`rest_total`,`status`,`instructions`,`sent_time`,`confirmed_time`,`prep_time`,`completed_time` FROM `restaurant` WHERE `cart_id` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "cart_id");
            // If the result has no cart_id column, no list is filled and every list stays as it
            // was.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
            final int _cursorIndexOfRestId = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_id");
            final int _cursorIndexOfOrderName = CursorUtil.getColumnIndexOrThrow(_cursor, "order_name");
            final int _cursorIndexOfRestName = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_name");
            final int _cursorIndexOfRestStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_address");
            final int _cursorIndexOfRestZip = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_zip");
            final int _cursorIndexOfRestTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_total");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "instructions");
            final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
            final int _cursorIndexOfConfirmedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmed_time");
            final int _cursorIndexOfPrepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "prep_time");
            final int _cursorIndexOfCompletedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_time");
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // A null list means the row's cart id was not asked for, so the row is skipped.
                // Every matching row is appended: a cart with three restaurant rows ends with a
                // list of three, in the order SQLite returns them.
                ArrayList<Restaurant> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final String _tmpCartID;
                    if (_cursor.isNull(_cursorIndexOfCartId)) {
                        _tmpCartID = null;
                    } else {
                        _tmpCartID = _cursor.getString(_cursorIndexOfCartId);
                    }
                    final String _tmpRestId;
                    if (_cursor.isNull(_cursorIndexOfRestId)) {
                        _tmpRestId = null;
                    } else {
                        _tmpRestId = _cursor.getString(_cursorIndexOfRestId);
                    }
                    final String _tmpOrderName;
                    if (_cursor.isNull(_cursorIndexOfOrderName)) {
                        _tmpOrderName = null;
                    } else {
                        _tmpOrderName = _cursor.getString(_cursorIndexOfOrderName);
                    }
                    final String _tmpRestName;
                    if (_cursor.isNull(_cursorIndexOfRestName)) {
                        _tmpRestName = null;
                    } else {
                        _tmpRestName = _cursor.getString(_cursorIndexOfRestName);
                    }
                    final String _tmpRestStreet;
                    if (_cursor.isNull(_cursorIndexOfRestStreet)) {
                        _tmpRestStreet = null;
                    } else {
                        _tmpRestStreet = _cursor.getString(_cursorIndexOfRestStreet);
                    }
                    final String _tmpRestZip;
                    if (_cursor.isNull(_cursorIndexOfRestZip)) {
                        _tmpRestZip = null;
                    } else {
                        _tmpRestZip = _cursor.getString(_cursorIndexOfRestZip);
                    }
                    final String _tmpRestTotal;
                    if (_cursor.isNull(_cursorIndexOfRestTotal)) {
                        _tmpRestTotal = null;
                    } else {
                        _tmpRestTotal = _cursor.getString(_cursorIndexOfRestTotal);
                    }
                    final String _tmpStatus;
                    if (_cursor.isNull(_cursorIndexOfStatus)) {
                        _tmpStatus = null;
                    } else {
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                    }
                    // The status text goes back through toOrderStatus, and the three time columns
                    // go through parseDateTime: the reverse of the conversions the restaurant
                    // adapters apply when writing.
                    final OrderStatus _tmpStatus_1 = __converters.toOrderStatus(_tmpStatus);
                    final String _tmpInstructions;
                    if (_cursor.isNull(_cursorIndexOfInstructions)) {
                        _tmpInstructions = null;
                    } else {
                        _tmpInstructions = _cursor.getString(_cursorIndexOfInstructions);
                    }
                    final String _tmpSentTime;
                    if (_cursor.isNull(_cursorIndexOfSentTime)) {
                        _tmpSentTime = null;
                    } else {
                        _tmpSentTime = _cursor.getString(_cursorIndexOfSentTime);
                    }
                    final LocalDateTime _tmpSentTime_1 = __converters.parseDateTime(_tmpSentTime);
                    final String _tmpConfirmedTime;
                    if (_cursor.isNull(_cursorIndexOfConfirmedTime)) {
                        _tmpConfirmedTime = null;
                    } else {
                        _tmpConfirmedTime = _cursor.getString(_cursorIndexOfConfirmedTime);
                    }
                    final LocalDateTime _tmpConfirmedTime_1 = __converters.parseDateTime(_tmpConfirmedTime);
                    final Integer _tmpPrepTime;
                    if (_cursor.isNull(_cursorIndexOfPrepTime)) {
                        _tmpPrepTime = null;
                    } else {
                        _tmpPrepTime = _cursor.getInt(_cursorIndexOfPrepTime);
                    }
                    final String _tmpCompletedTime;
                    if (_cursor.isNull(_cursorIndexOfCompletedTime)) {
                        _tmpCompletedTime = null;
                    } else {
                        _tmpCompletedTime = _cursor.getString(_cursorIndexOfCompletedTime);
                    }
                    final LocalDateTime _tmpCompletedTime_1 = __converters.parseDateTime(_tmpCompletedTime);
                    final Restaurant _item_1 = new Restaurant(_tmpCartID,_tmpRestId,_tmpOrderName,_tmpRestName,_tmpRestStreet,_tmpRestZip,_tmpRestTotal,_tmpStatus_1,_tmpInstructions,_tmpSentTime_1,_tmpConfirmedTime_1,_tmpPrepTime,_tmpCompletedTime_1);
                    // Appending to _tmpRelation fills the caller's list in place; nothing is
                    // returned.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * The work is done by the interface's default unmarkDelivered, with this DAO as receiver, so
     * every DAO call it makes comes back through the methods of this class.
     */
    @Override
    public Object unmarkDelivered(final String cartID,
            final Continuation<? super Unit> $completion) {
        // withTransaction commits only if the default body returns normally and rolls back if it
        // throws. Each write the body makes opens its own nested transaction, and every one of
        // them stands or falls with this outer one.
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                return OrderDao.DefaultImpls.unmarkDelivered(RoomOrderDao.this, cartID, __cont);
            }
        }, $completion);
    }

    /**
     * Suspending insert of one restaurant through the OR REPLACE adapter. The true flag makes Room
     * run the callable on its transaction dispatcher instead of its query dispatcher.
     */
    @Override
    public Object insertRestaurant(final Restaurant restaurant,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // setTransactionSuccessful() is reached only when the write returns without
                // throwing, while endTransaction() runs on every path. The methods below follow
                // the same shape.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfRestaurant.insert(restaurant);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns every cart row of one restaurant within one cart; an empty result gives an empty
     * list, not null. The query is bound before execute and released in finally after the read, so
     * each call uses it exactly once. The cancellation signal lets Room abort the query if the
     * coroutine is cancelled.
     */
    @Override
    public Object getCartItems(final String cartID, final String restID,
            final Continuation<? super List<CartItem>> $completion) {
        // The placeholder sits on the left of each comparison. With a null cartID or restID the
        // test evaluates to NULL, so no rows come back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM 'cart' WHERE ? = cart_id AND ? = rest_id ORDER BY cart_id", 2);
        if (cartID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cartID);
        }
        if (restID == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, restID);
        }
        final CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, __cancellationSignal, new Callable<List<CartItem>>() {
            @Override
            public List<CartItem> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCartID = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
                    final int _cursorIndexOfRestID = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_id");
                    final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
                    final int _cursorIndexOfItem = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
                    final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
                    final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
                    final int _cursorIndexOfWhoFor = CursorUtil.getColumnIndexOrThrow(_cursor, "who_for");
                    final int _cursorIndexOfOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "options");
                    final int _cursorIndexOfPickedUp = CursorUtil.getColumnIndexOrThrow(_cursor, "picked_up");
                    // getCount() sizes the list up front, and one CartItem is added for each row.
                    final List<CartItem> _result = new ArrayList<CartItem>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CartItem _item;
                        final String _tmpCartID;
                        if (_cursor.isNull(_cursorIndexOfCartID)) {
                            _tmpCartID = null;
                        } else {
                            _tmpCartID = _cursor.getString(_cursorIndexOfCartID);
                        }
                        final String _tmpRestID;
                        if (_cursor.isNull(_cursorIndexOfRestID)) {
                            _tmpRestID = null;
                        } else {
                            _tmpRestID = _cursor.getString(_cursorIndexOfRestID);
                        }
                        final String _tmpItemId;
                        if (_cursor.isNull(_cursorIndexOfItemId)) {
                            _tmpItemId = null;
                        } else {
                            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
                        }
                        final String _tmpItem;
                        if (_cursor.isNull(_cursorIndexOfItem)) {
                            _tmpItem = null;
                        } else {
                            _tmpItem = _cursor.getString(_cursorIndexOfItem);
                        }
                        final String _tmpPrice;
                        if (_cursor.isNull(_cursorIndexOfPrice)) {
                            _tmpPrice = null;
                        } else {
                            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
                        }
                        final int _tmpQuantity;
                        // quantity and picked_up are read as plain ints with no null check,
                        // matching the primitive fields they were written from.
                        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
                        final String _tmpComments;
                        if (_cursor.isNull(_cursorIndexOfComments)) {
                            _tmpComments = null;
                        } else {
                            _tmpComments = _cursor.getString(_cursorIndexOfComments);
                        }
                        final String _tmpWhoFor;
                        if (_cursor.isNull(_cursorIndexOfWhoFor)) {
                            _tmpWhoFor = null;
                        } else {
                            _tmpWhoFor = _cursor.getString(_cursorIndexOfWhoFor);
                        }
                        final String _tmpOptions;
                        if (_cursor.isNull(_cursorIndexOfOptions)) {
                            _tmpOptions = null;
                        } else {
                            _tmpOptions = _cursor.getString(_cursorIndexOfOptions);
                        }
                        final int _tmpPickedUp;
                        _tmpPickedUp = _cursor.getInt(_cursorIndexOfPickedUp);
                        _item = new CartItem(_tmpCartID,_tmpRestID,_tmpItemId,_tmpItem,_tmpPrice,_tmpQuantity,_tmpComments,_tmpWhoFor,_tmpOptions,_tmpPickedUp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Suspending insert through the OR REPLACE order adapter. Passing a newly built Order for a
     * cart id that is already stored replaces the whole row, including its delivered_time and
     * local_state.
     */
    @Override
    public Object insertOrder(final Order order,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfOrder.insert(order);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes one restaurant from a cart. The cart id is bound at position 1 and the restaurant id
     * at position 2, both before the transaction starts.
     */
    @Override
    public Object deleteRestaurant(final String cartID, final String restID,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRestaurant.acquire();
                if (cartID == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, cartID);
                }
                if (restID == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, restID);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // The statement is handed back after endTransaction(), inside finally, so it is returned
                    // even when execution throws.
                    __preparedStmtOfDeleteRestaurant.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Emits the order_local row of one cart, or null while no such row exists. Room re-runs the
     * query on every write to order_local, including writes to other carts' rows, so the same
     * value can be emitted more than once.
     */
    @Override
    public Flow<CartIdentifiers> observeDelivery(final String cartID) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT  * FROM order_local WHERE cart_id = ?", 1);
        if (cartID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cartID);
        }
        // The true flag makes each re-run happen within a transaction context, and the callable
        // also begins and ends one itself around the read.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"order_local"}, new Callable<CartIdentifiers>() {
            @Override
            public CartIdentifiers call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        final int _cursorIndexOfCartID = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
                        final int _cursorIndexOfEnrouteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "enroute_time");
                        final int _cursorIndexOfAtcustTime = CursorUtil.getColumnIndexOrThrow(_cursor, "atcust_time");
                        final CartIdentifiers _result;
                        // Only the first row is read; any further rows with the same cart id are
                        // ignored.
                        if (_cursor.moveToFirst()) {
                            final String _tmpCartID;
                            if (_cursor.isNull(_cursorIndexOfCartID)) {
                                _tmpCartID = null;
                            } else {
                                _tmpCartID = _cursor.getString(_cursorIndexOfCartID);
                            }
                            final String _tmpEnrouteTime;
                            if (_cursor.isNull(_cursorIndexOfEnrouteTime)) {
                                _tmpEnrouteTime = null;
                            } else {
                                _tmpEnrouteTime = _cursor.getString(_cursorIndexOfEnrouteTime);
                            }
                            final String _tmpAtcustTime;
                            if (_cursor.isNull(_cursorIndexOfAtcustTime)) {
                                _tmpAtcustTime = null;
                            } else {
                                _tmpAtcustTime = _cursor.getString(_cursorIndexOfAtcustTime);
                            }
                            _result = new CartIdentifiers(_tmpCartID,_tmpEnrouteTime,_tmpAtcustTime);
                        } else {
                            _result = null;
                        }
                        // setTransactionSuccessful() is reached only after the row has been read
                        // without error. endTransaction() runs on every path.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                // The query object lives as long as the Flow and is reused for every emission. It
                // is returned to Room's pool only when the callable is garbage-collected.
                _statement.release();
            }
        });
    }

    /**
     * Runs the interface's default mergeCartItems with this DAO as receiver, inside one
     * withTransaction. The inserts, updates and deletes it makes through this class therefore
     * commit together or not at all.
     */
    @Override
    public Object mergeCartItems(final List<CartDTO> cartItems,
            final String cartID, final String restID,
            final Continuation<? super Unit> $completion) {
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                return OrderDao.DefaultImpls.mergeCartItems(RoomOrderDao.this, cartItems, cartID, restID, __cont);
            }
        }, $completion);
    }

    /**
     * Emits one order with its delivery info and restaurants, or null when the cart id has no
     * order row. Room re-queries whenever delivery_info, restaurant or order changes, so an edit
     * to any of the three reaches the collector.
     */
    @Override
    public Flow<OrderDeliveryAndRestaurants> observeOrder(
            final String cartID) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `order` WHERE cart_id = ?", 1);
        if (cartID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cartID);
        }
        return CoroutinesRoom.createFlow(__db, false, new String[] {"delivery_info","restaurant","order"}, new Callable<OrderDeliveryAndRestaurants>() {
            @Override
            public OrderDeliveryAndRestaurants call() throws Exception {
                // The true flag lets Room copy the rows into memory when needed. This cursor is
                // walked twice, and the two relation queries run in between.
                final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                try {
                    final int _cursorIndexOfCartID = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
                    final int _cursorIndexOfOrderName = CursorUtil.getColumnIndexOrThrow(_cursor, "order_name");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
                    final int _cursorIndexOfFoodTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "food_total");
                    final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
                    final int _cursorIndexOfDriverFee = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_fee");
                    final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
                    final int _cursorIndexOfTipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_percent");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "time_order");
                    final int _cursorIndexOfTimeDue = CursorUtil.getColumnIndexOrThrow(_cursor, "time_due");
                    final int _cursorIndexOfTimeQuoted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_quoted");
                    final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_time");
                    final int _cursorIndexOfLocalState = CursorUtil.getColumnIndexOrThrow(_cursor, "local_state");
                    final ArrayMap<String, DeliveryInfo> _collectionDeliveryInfo = new ArrayMap<String, DeliveryInfo>();
                    final ArrayMap<String, ArrayList<Restaurant>> _collectionRestaurant = new ArrayMap<String, ArrayList<Restaurant>>();
                    // First pass: each order row's cart id becomes a key, with a null DeliveryInfo
                    // and an empty restaurant list, so the two fetches below know which ids to
                    // load.
                    while (_cursor.moveToNext()) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfCartID);
                        _collectionDeliveryInfo.put(_tmpKey, null);
                        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfCartID);
                        ArrayList<Restaurant> _tmpRestaurantCollection = _collectionRestaurant.get(_tmpKey_1);
                        if (_tmpRestaurantCollection == null) {
                            _tmpRestaurantCollection = new ArrayList<Restaurant>();
                            _collectionRestaurant.put(_tmpKey_1, _tmpRestaurantCollection);
                        }
                    }
                    // Rewinds to before the first row, so the second pass starts again from the
                    // beginning.
                    _cursor.moveToPosition(-1);
                    // Both fetches fill their maps in place. Afterwards each key holds its
                    // DeliveryInfo, or null when there is none, and its restaurants, or an empty
                    // list.
                    __fetchRelationshipdeliveryInfoAsAlvotorAppsAndroidDriverPersistenceModelDeliveryInfo(_collectionDeliveryInfo);
                    __fetchRelationshiprestaurantAsAlvotorAppsAndroidDriverPersistenceModelRestaurant(_collectionRestaurant);
                    final OrderDeliveryAndRestaurants _result;
                    // Only the first order row becomes a result, even if more than one row matched
                    // the cart id.
                    if (_cursor.moveToFirst()) {
                        final Order _tmpOrder;
                        // When all eighteen order columns are NULL, the Order is null, but the
                        // delivery info and restaurants are still looked up by cart id.
                        if (_cursor.isNull(_cursorIndexOfCartID) && _cursor.isNull(_cursorIndexOfOrderName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfFoodTotal) && _cursor.isNull(_cursorIndexOfSubTotal) && _cursor.isNull(_cursorIndexOfDriverFee) && _cursor.isNull(_cursorIndexOfTip) && _cursor.isNull(_cursorIndexOfTipPercent) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfTimeDue) && _cursor.isNull(_cursorIndexOfTimeQuoted) && _cursor.isNull(_cursorIndexOfDeliveryTime) && _cursor.isNull(_cursorIndexOfLocalState)) {
                            _tmpOrder = null;
                        } else {
                            final String _tmpCartID;
                            if (_cursor.isNull(_cursorIndexOfCartID)) {
                                _tmpCartID = null;
                            } else {
                                _tmpCartID = _cursor.getString(_cursorIndexOfCartID);
                            }
                            final String _tmpOrderName;
                            if (_cursor.isNull(_cursorIndexOfOrderName)) {
                                _tmpOrderName = null;
                            } else {
                                _tmpOrderName = _cursor.getString(_cursorIndexOfOrderName);
                            }
                            final String _tmpFirstName;
                            if (_cursor.isNull(_cursorIndexOfFirstName)) {
                                _tmpFirstName = null;
                            } else {
                                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                            }
                            final String _tmpLastName;
                            if (_cursor.isNull(_cursorIndexOfLastName)) {
                                _tmpLastName = null;
                            } else {
                                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                            }
                            final String _tmpStatus;
                            if (_cursor.isNull(_cursorIndexOfStatus)) {
                                _tmpStatus = null;
                            } else {
                                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                            }
                            // The stored status text is turned back into an OrderStatus through
                            // the same converter that wrote it.
                            final OrderStatus _tmpStatus_1 = __converters.toOrderStatus(_tmpStatus);
                            final double _tmpDistance;
                            // Primitive columns are read straight with getDouble and getInt, with
                            // no null branch, because Order holds them as primitives.
                            _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                            final String _tmpPayType;
                            if (_cursor.isNull(_cursorIndexOfPayType)) {
                                _tmpPayType = null;
                            } else {
                                _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                            }
                            final double _tmpFoodTotal;
                            _tmpFoodTotal = _cursor.getDouble(_cursorIndexOfFoodTotal);
                            final double _tmpSubTotal;
                            _tmpSubTotal = _cursor.getDouble(_cursorIndexOfSubTotal);
                            final double _tmpDriverFee;
                            _tmpDriverFee = _cursor.getDouble(_cursorIndexOfDriverFee);
                            final double _tmpTip;
                            _tmpTip = _cursor.getDouble(_cursorIndexOfTip);
                            final int _tmpTipPercent;
                            _tmpTipPercent = _cursor.getInt(_cursorIndexOfTipPercent);
                            final double _tmpTotal;
                            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                            final String _tmp;
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfDate);
                            }
                            final LocalDateTime _tmpDate;
                            // The time_order column becomes the fourteenth Order argument here,
                            // the same field getTimeOrder supplied when the row was written.
                            _tmpDate = __converters.parseDateTime(_tmp);
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfTimeDue)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfTimeDue);
                            }
                            final LocalDateTime _tmpTimeDue;
                            _tmpTimeDue = __converters.parseDateTime(_tmp_1);
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfTimeQuoted)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfTimeQuoted);
                            }
                            final LocalDateTime _tmpTimeQuoted;
                            _tmpTimeQuoted = __converters.parseDateTime(_tmp_2);
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfDeliveryTime);
                            }
                            final LocalDateTime _tmpDeliveryTime;
                            _tmpDeliveryTime = __converters.parseDateTime(_tmp_3);
                            final String _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfLocalState)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfLocalState);
                            }
                            final LocalState _tmpLocalState;
                            _tmpLocalState = __converters.toLocalState(_tmp_4);
                            _tmpOrder = new Order(_tmpCartID,_tmpOrderName,_tmpFirstName,_tmpLastName,_tmpStatus_1,_tmpDistance,_tmpPayType,_tmpFoodTotal,_tmpSubTotal,_tmpDriverFee,_tmpTip,_tmpTipPercent,_tmpTotal,_tmpDate,_tmpTimeDue,_tmpTimeQuoted,_tmpDeliveryTime,_tmpLocalState);
                        }
                        // Looks up both maps by the cart id just read. A missing delivery_info row
                        // gives null, and a missing restaurant list falls back to a new empty
                        // list.
                        final DeliveryInfo _tmpDeliveryInfoInstance = _collectionDeliveryInfo.get(_cursor.getString(_cursorIndexOfCartID));
                        ArrayList<Restaurant> _tmpRestaurantCollection_1 = _collectionRestaurant.get(_cursor.getString(_cursorIndexOfCartID));
                        if (_tmpRestaurantCollection_1 == null) {
                            _tmpRestaurantCollection_1 = new ArrayList<Restaurant>();
                        }
                        _result = new OrderDeliveryAndRestaurants(_tmpOrder,_tmpDeliveryInfoInstance,_tmpRestaurantCollection_1);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the query object to Room's pool when the callable is garbage-collected,
                // not after each emission.
                _statement.release();
            }
        });
    }

    /**
     * Sets the status of one restaurant, found by cart id and restaurant id. The status passes
     * through orderStatusToString, and a null result binds NULL.
     */
    @Override
    public Object updateRestaurantStatus(final String cartID,
            final String restID, final OrderStatus status,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRestaurantStatus.acquire();
                final String _tmp = __converters.orderStatusToString(status);
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, _tmp);
                }
                if (cartID == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, cartID);
                }
                if (restID == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, restID);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateRestaurantStatus.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object mergeOrders(final List<OrderDTO> orderList,
            final Continuation<? super List<String>> $completion) {
        // Runs the default mergeOrders inside one withTransaction and passes back the list of
        // strings that body returns. If the body throws, every write it made through this DAO is
        // rolled back.
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super List<String>>, Object>() {
            @Override
            public Object invoke(Continuation<? super List<String>> __cont) {
                return OrderDao.DefaultImpls.mergeOrders(RoomOrderDao.this, orderList, __cont);
            }
        }, $completion);
    }

    /**
     * Sets local_state to 'IDLE' for one order; a null cartID matches no row.
     */
    @Override
    public Object setIdle(final String cartID,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetIdle.acquire();
                if (cartID == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, cartID);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfSetIdle.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Deletes one cart item. The three ids bind at positions 1 to 3 in the order cart, restaurant,
     * item, matching the WHERE clause.
     */
    @Override
    public Object deleteCartItemById(final String cartId, final String restId,
            final String itemId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCartItem.acquire();
                if (cartId == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, cartId);
                }
                if (restId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, restId);
                }
                if (itemId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, itemId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteCartItem.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Rewrites every column of the stored order with the same cart id. Unlike insertOrder, nothing
     * changes and nothing is inserted when no such row exists.
     */
    @Override
    public Object updateOrder(final Order order,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfOrder.handle(order);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts one cart item, or replaces a clashing one. A replacement resets picked_up to the
     * object's value, whereas updateCartItem keeps the stored value.
     */
    @Override
    public Object insertCartItem(final CartItem cartItem,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfCartItem.insert(cartItem);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Inserts a new order_local row through the OR ABORT adapter. On a clash with an existing
     * unique key the insert throws, the transaction is not marked successful, and the exception
     * reaches the caller.
     */
    @Override
    public Object updateDelivery(final CartIdentifiers cartIdentifiers,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfCartIdentifiers.insert(cartIdentifiers);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Binds the time first and the cart id second, matching SET enroute_time = ? WHERE cart_id =
     * ?. The time string is stored exactly as passed.
     */
    @Override
    public Object updateEnrouteTime(final String cartId, final String enrouteTime,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEnrouteTime.acquire();
                if (enrouteTime == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, enrouteTime);
                }
                if (cartId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, cartId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateEnrouteTime.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Rewrites the delivery_info row that has the entity's cart id; if no such row exists, zero
     * rows change.
     */
    @Override
    public Object updateDeliveryInfo(final DeliveryInfo deliveryInfo,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfDeliveryInfo.handle(deliveryInfo);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns every restaurant row of one cart as a list, empty when there are none. Each row is
     * built the same way as in the restaurant relation fetch, with the status and the three times
     * converted back.
     */
    @Override
    public Object getRestaurants(final String cartID,
            final Continuation<? super List<Restaurant>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM 'restaurant' WHERE ? = cart_id", 1);
        if (cartID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cartID);
        }
        final CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, __cancellationSignal, new Callable<List<Restaurant>>() {
            @Override
            public List<Restaurant> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCartId = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
                    final int _cursorIndexOfRestId = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_id");
                    final int _cursorIndexOfOrderName = CursorUtil.getColumnIndexOrThrow(_cursor, "order_name");
                    final int _cursorIndexOfRestName = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_name");
                    final int _cursorIndexOfRestStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_address");
                    final int _cursorIndexOfRestZip = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_zip");
                    final int _cursorIndexOfRestTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_total");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfInstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "instructions");
                    final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
                    final int _cursorIndexOfConfirmedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmed_time");
                    final int _cursorIndexOfPrepTime = CursorUtil.getColumnIndexOrThrow(_cursor, "prep_time");
                    final int _cursorIndexOfCompletedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "completed_time");
                    final List<Restaurant> _result = new ArrayList<Restaurant>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Restaurant _item;
                        final String _tmpCartID;
                        if (_cursor.isNull(_cursorIndexOfCartId)) {
                            _tmpCartID = null;
                        } else {
                            _tmpCartID = _cursor.getString(_cursorIndexOfCartId);
                        }
                        final String _tmpRestId;
                        if (_cursor.isNull(_cursorIndexOfRestId)) {
                            _tmpRestId = null;
                        } else {
                            _tmpRestId = _cursor.getString(_cursorIndexOfRestId);
                        }
                        final String _tmpOrderName;
                        if (_cursor.isNull(_cursorIndexOfOrderName)) {
                            _tmpOrderName = null;
                        } else {
                            _tmpOrderName = _cursor.getString(_cursorIndexOfOrderName);
                        }
                        final String _tmpRestName;
                        if (_cursor.isNull(_cursorIndexOfRestName)) {
                            _tmpRestName = null;
                        } else {
                            _tmpRestName = _cursor.getString(_cursorIndexOfRestName);
                        }
                        final String _tmpRestStreet;
                        if (_cursor.isNull(_cursorIndexOfRestStreet)) {
                            _tmpRestStreet = null;
                        } else {
                            _tmpRestStreet = _cursor.getString(_cursorIndexOfRestStreet);
                        }
                        final String _tmpRestZip;
                        if (_cursor.isNull(_cursorIndexOfRestZip)) {
                            _tmpRestZip = null;
                        } else {
                            _tmpRestZip = _cursor.getString(_cursorIndexOfRestZip);
                        }
                        final String _tmpRestTotal;
                        if (_cursor.isNull(_cursorIndexOfRestTotal)) {
                            _tmpRestTotal = null;
                        } else {
                            _tmpRestTotal = _cursor.getString(_cursorIndexOfRestTotal);
                        }
                        final String _tmpStatus;
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        }
                        final OrderStatus _tmpStatus_1 = __converters.toOrderStatus(_tmpStatus);
                        final String _tmpInstructions;
                        if (_cursor.isNull(_cursorIndexOfInstructions)) {
                            _tmpInstructions = null;
                        } else {
                            _tmpInstructions = _cursor.getString(_cursorIndexOfInstructions);
                        }
                        final String _tmpSentTime;
                        if (_cursor.isNull(_cursorIndexOfSentTime)) {
                            _tmpSentTime = null;
                        } else {
                            _tmpSentTime = _cursor.getString(_cursorIndexOfSentTime);
                        }
                        // sent_time, confirmed_time and completed_time are each read as text and
                        // then parsed, so a NULL column reaches parseDateTime as null.
                        final LocalDateTime _tmpSentTime_1 = __converters.parseDateTime(_tmpSentTime);
                        final String _tmpConfirmedTime;
                        if (_cursor.isNull(_cursorIndexOfConfirmedTime)) {
                            _tmpConfirmedTime = null;
                        } else {
                            _tmpConfirmedTime = _cursor.getString(_cursorIndexOfConfirmedTime);
                        }
                        final LocalDateTime _tmpConfirmedTime_1 = __converters.parseDateTime(_tmpConfirmedTime);
                        final Integer _tmpPrepTime;
                        if (_cursor.isNull(_cursorIndexOfPrepTime)) {
                            _tmpPrepTime = null;
                        } else {
                            _tmpPrepTime = _cursor.getInt(_cursorIndexOfPrepTime);
                        }
                        final String _tmpCompletedTime;
                        if (_cursor.isNull(_cursorIndexOfCompletedTime)) {
                            _tmpCompletedTime = null;
                        } else {
                            _tmpCompletedTime = _cursor.getString(_cursorIndexOfCompletedTime);
                        }
                        final LocalDateTime _tmpCompletedTime_1 = __converters.parseDateTime(_tmpCompletedTime);
                        _item = new Restaurant(_tmpCartID,_tmpRestId,_tmpOrderName,_tmpRestName,_tmpRestStreet,_tmpRestZip,_tmpRestTotal,_tmpStatus_1,_tmpInstructions,_tmpSentTime_1,_tmpConfirmedTime_1,_tmpPrepTime,_tmpCompletedTime_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Sets every order to 'IDLE'. The statement has no placeholders, so nothing is bound.
     */
    @Override
    public Object resetLocalStates(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfResetAllIdle.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfResetAllIdle.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object saveOrders(final List<OrderDTO> orderList,
            final Continuation<? super List<String>> $completion) {
        // Follows the same pattern as mergeOrders: the default saveOrders body runs inside one
        // withTransaction, and its list of strings reaches the caller only after that transaction
        // has committed.
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super List<String>>, Object>() {
            @Override
            public Object invoke(Continuation<? super List<String>> __cont) {
                return OrderDao.DefaultImpls.saveOrders(RoomOrderDao.this, orderList, __cont);
            }
        }, $completion);
    }

    /**
     * Rewrites all thirteen columns of the restaurant found by the entity's cart id and restaurant
     * id; nothing is inserted when no such row exists.
     */
    @Override
    public Object updateRestaurant(final Restaurant restaurant,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __updateAdapterOfRestaurant.handle(restaurant);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Sets one order's status through the converter. observeActiveOrders and getOrders compare the
     * stored text against the literal 'COMPLETE', so which status hides an order depends on what
     * text the converter writes.
     */
    @Override
    public Object updateOrderStatus(final String cartID, final OrderStatus status,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderStatus.acquire();
                final String _tmp = __converters.orderStatusToString(status);
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, _tmp);
                }
                if (cartID == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, cartID);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateOrderStatus.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Blocking rather than suspending: it runs on the calling thread and returns once the update
     * has executed.
     */
    @Override
    public void clearDeliveredTime(final String cartID) {
        // Room's guard for blocking calls made while a suspending transaction is in progress; it
        // throws instead of letting the write run outside that transaction.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearDeliveredTime.acquire();
        if (cartID == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, cartID);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearDeliveredTime.release(_stmt);
        }
    }

    /**
     * Writes status 'COMPLETE' for one order and leaves delivered_time and local_state as they
     * are.
     */
    @Override
    public Object completeOrder(final String cartID,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfCompleteOrder.acquire();
                if (cartID == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, cartID);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfCompleteOrder.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object markDelivered(final String cartID, final LocalDateTime deliveredTime,
            final Continuation<? super Unit> $completion) {
        // Runs the default markDelivered with the cart id and time inside one withTransaction, so
        // every write it makes through this DAO commits or rolls back together.
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                return OrderDao.DefaultImpls.markDelivered(RoomOrderDao.this, cartID, deliveredTime, __cont);
            }
        }, $completion);
    }

    /**
     * Binds atCustTime at position 1 and cartId at position 2. Nothing changes when the cart has
     * no order_local row.
     */
    @Override
    public Object updateAtCustTime(final String cartId, final String atCustTime,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAtCustTime.acquire();
                if (atCustTime == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, atCustTime);
                }
                if (cartId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, cartId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateAtCustTime.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Marks one order as sending; see observeActiveOrders for how that keeps a completed order
     * visible.
     */
    @Override
    public Object setSending(final String cartID,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetSending.acquire();
                if (cartID == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, cartID);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfSetSending.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Removes every order row with a single statement.
     */
    @Override
    public Object deleteAllOrders(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOrders.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAllOrders.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns the order_name of one order. A missing order and an order whose order_name is NULL
     * both give null, so the result alone cannot tell the two apart.
     */
    @Override
    public Object getOrderName(final String cartID,
            final Continuation<? super String> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT order_name FROM `order` WHERE cart_id = ?", 1);
        if (cartID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cartID);
        }
        final CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, __cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        // Column 0 is order_name, the only column selected.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Makes nine bindings in SQL order: the six new values first, then the cart, restaurant and
     * item ids for the WHERE clause. quantity is an int, so it is always bound as a number.
     */
    @Override
    public Object updateCartItem(final String cartId, final String restId, final String itemId,
            final String name, final String price, final int quantity, final String comments,
            final String whoFor, final String options, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCartItem.acquire();
                if (name == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, name);
                }
                if (price == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, price);
                }
                _stmt.bindLong(3, quantity);
                if (comments == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindString(4, comments);
                }
                if (whoFor == null) {
                    _stmt.bindNull(5);
                } else {
                    _stmt.bindString(5, whoFor);
                }
                if (options == null) {
                    _stmt.bindNull(6);
                } else {
                    _stmt.bindString(6, options);
                }
                if (cartId == null) {
                    _stmt.bindNull(7);
                } else {
                    _stmt.bindString(7, cartId);
                }
                if (restId == null) {
                    _stmt.bindNull(8);
                } else {
                    _stmt.bindString(8, restId);
                }
                if (itemId == null) {
                    _stmt.bindNull(9);
                } else {
                    _stmt.bindString(9, itemId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateCartItem.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Emits every order that is not complete or is still sending, each with its delivery info and
     * restaurants, and emits again whenever delivery_info, restaurant or order changes. For
     * example, status 'COMPLETE' with local_state 'SENDING' is included, while 'COMPLETE' with
     * 'IDLE' is not. A row with a NULL status is included only while sending, because NULL !=
     * 'COMPLETE' is not true.
     */
    @Override
    public Flow<List<OrderDeliveryAndRestaurants>> observeActiveOrders() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `order` WHERE status != 'COMPLETE' OR local_state == 'SENDING'", 0);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"delivery_info","restaurant","order"}, new Callable<List<OrderDeliveryAndRestaurants>>() {
            @Override
            public List<OrderDeliveryAndRestaurants> call() throws Exception {
                // The true flag lets Room copy the rows into memory, since this cursor is walked
                // twice with two relation queries in between.
                final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                try {
                    final int _cursorIndexOfCartID = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
                    final int _cursorIndexOfOrderName = CursorUtil.getColumnIndexOrThrow(_cursor, "order_name");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                    final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
                    final int _cursorIndexOfFoodTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "food_total");
                    final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
                    final int _cursorIndexOfDriverFee = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_fee");
                    final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
                    final int _cursorIndexOfTipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_percent");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "time_order");
                    final int _cursorIndexOfTimeDue = CursorUtil.getColumnIndexOrThrow(_cursor, "time_due");
                    final int _cursorIndexOfTimeQuoted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_quoted");
                    final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_time");
                    final int _cursorIndexOfLocalState = CursorUtil.getColumnIndexOrThrow(_cursor, "local_state");
                    final ArrayMap<String, DeliveryInfo> _collectionDeliveryInfo = new ArrayMap<String, DeliveryInfo>();
                    final ArrayMap<String, ArrayList<Restaurant>> _collectionRestaurant = new ArrayMap<String, ArrayList<Restaurant>>();
                    // First pass: registers each cart id with a null DeliveryInfo and an empty
                    // restaurant list, ready for the batch fetches.
                    while (_cursor.moveToNext()) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfCartID);
                        _collectionDeliveryInfo.put(_tmpKey, null);
                        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfCartID);
                        ArrayList<Restaurant> _tmpRestaurantCollection = _collectionRestaurant.get(_tmpKey_1);
                        if (_tmpRestaurantCollection == null) {
                            _tmpRestaurantCollection = new ArrayList<Restaurant>();
                            _collectionRestaurant.put(_tmpKey_1, _tmpRestaurantCollection);
                        }
                    }
                    // Rewinds to before the first row, so the second loop's moveToNext visits
                    // every row again.
                    _cursor.moveToPosition(-1);
                    __fetchRelationshipdeliveryInfoAsAlvotorAppsAndroidDriverPersistenceModelDeliveryInfo(_collectionDeliveryInfo);
                    __fetchRelationshiprestaurantAsAlvotorAppsAndroidDriverPersistenceModelRestaurant(_collectionRestaurant);
                    // Produces one result per order row, in the order SQLite returns them. A row
                    // is kept even when its Order comes out null.
                    final List<OrderDeliveryAndRestaurants> _result = new ArrayList<OrderDeliveryAndRestaurants>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final OrderDeliveryAndRestaurants _item;
                        final Order _tmpOrder;
                        // An Order is null only when all eighteen columns are NULL; any single
                        // non-null column produces a full Order.
                        if (_cursor.isNull(_cursorIndexOfCartID) && _cursor.isNull(_cursorIndexOfOrderName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfFoodTotal) && _cursor.isNull(_cursorIndexOfSubTotal) && _cursor.isNull(_cursorIndexOfDriverFee) && _cursor.isNull(_cursorIndexOfTip) && _cursor.isNull(_cursorIndexOfTipPercent) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfTimeDue) && _cursor.isNull(_cursorIndexOfTimeQuoted) && _cursor.isNull(_cursorIndexOfDeliveryTime) && _cursor.isNull(_cursorIndexOfLocalState)) {
                            _tmpOrder = null;
                        } else {
                            final String _tmpCartID;
                            if (_cursor.isNull(_cursorIndexOfCartID)) {
                                _tmpCartID = null;
                            } else {
                                _tmpCartID = _cursor.getString(_cursorIndexOfCartID);
                            }
                            final String _tmpOrderName;
                            if (_cursor.isNull(_cursorIndexOfOrderName)) {
                                _tmpOrderName = null;
                            } else {
                                _tmpOrderName = _cursor.getString(_cursorIndexOfOrderName);
                            }
                            final String _tmpFirstName;
                            if (_cursor.isNull(_cursorIndexOfFirstName)) {
                                _tmpFirstName = null;
                            } else {
                                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                            }
                            final String _tmpLastName;
                            if (_cursor.isNull(_cursorIndexOfLastName)) {
                                _tmpLastName = null;
                            } else {
                                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                            }
                            final String _tmpStatus;
                            if (_cursor.isNull(_cursorIndexOfStatus)) {
                                _tmpStatus = null;
                            } else {
                                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                            }
                            final OrderStatus _tmpStatus_1 = __converters.toOrderStatus(_tmpStatus);
                            final double _tmpDistance;
                            _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                            final String _tmpPayType;
                            if (_cursor.isNull(_cursorIndexOfPayType)) {
                                _tmpPayType = null;
                            } else {
                                _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                            }
                            final double _tmpFoodTotal;
                            _tmpFoodTotal = _cursor.getDouble(_cursorIndexOfFoodTotal);
                            final double _tmpSubTotal;
                            _tmpSubTotal = _cursor.getDouble(_cursorIndexOfSubTotal);
                            final double _tmpDriverFee;
                            _tmpDriverFee = _cursor.getDouble(_cursorIndexOfDriverFee);
                            final double _tmpTip;
                            _tmpTip = _cursor.getDouble(_cursorIndexOfTip);
                            final int _tmpTipPercent;
                            _tmpTipPercent = _cursor.getInt(_cursorIndexOfTipPercent);
                            final double _tmpTotal;
                            _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                            final String _tmp;
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getString(_cursorIndexOfDate);
                            }
                            final LocalDateTime _tmpDate;
                            _tmpDate = __converters.parseDateTime(_tmp);
                            final String _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfTimeDue)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getString(_cursorIndexOfTimeDue);
                            }
                            final LocalDateTime _tmpTimeDue;
                            _tmpTimeDue = __converters.parseDateTime(_tmp_1);
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfTimeQuoted)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfTimeQuoted);
                            }
                            final LocalDateTime _tmpTimeQuoted;
                            _tmpTimeQuoted = __converters.parseDateTime(_tmp_2);
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfDeliveryTime);
                            }
                            final LocalDateTime _tmpDeliveryTime;
                            _tmpDeliveryTime = __converters.parseDateTime(_tmp_3);
                            final String _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfLocalState)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfLocalState);
                            }
                            final LocalState _tmpLocalState;
                            _tmpLocalState = __converters.toLocalState(_tmp_4);
                            _tmpOrder = new Order(_tmpCartID,_tmpOrderName,_tmpFirstName,_tmpLastName,_tmpStatus_1,_tmpDistance,_tmpPayType,_tmpFoodTotal,_tmpSubTotal,_tmpDriverFee,_tmpTip,_tmpTipPercent,_tmpTotal,_tmpDate,_tmpTimeDue,_tmpTimeQuoted,_tmpDeliveryTime,_tmpLocalState);
                        }
                        // Missing relations resolve to a null DeliveryInfo and an empty restaurant
                        // list, never to a missing entry.
                        final DeliveryInfo _tmpDeliveryInfoInstance = _collectionDeliveryInfo.get(_cursor.getString(_cursorIndexOfCartID));
                        ArrayList<Restaurant> _tmpRestaurantCollection_1 = _collectionRestaurant.get(_cursor.getString(_cursorIndexOfCartID));
                        if (_tmpRestaurantCollection_1 == null) {
                            _tmpRestaurantCollection_1 = new ArrayList<Restaurant>();
                        }
                        _item = new OrderDeliveryAndRestaurants(_tmpOrder,_tmpDeliveryInfoInstance,_tmpRestaurantCollection_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object is reused for every emission and returned to Room's pool only
                // when the callable is garbage-collected.
                _statement.release();
            }
        });
    }

    /**
     * Blocking write of status 'ATCUST' for one order. Reads pass that text back through
     * toOrderStatus like any other stored status.
     */
    @Override
    public void setAtCustomer(final String cartID) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfAtCustomerOrder.acquire();
        if (cartID == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, cartID);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfAtCustomerOrder.release(_stmt);
        }
    }

    @Override
    public Flow<List<OrderAndRestaurant>> observeDeliveredToday() {
        // Emits every order delivered after local midnight today, with its restaurants but no
        // delivery info. Only restaurant and order are watched, because delivery_info is never
        // read here. The comparison is on text, as in deleteOldOrders: 08:00 today is included,
        // 22:00 yesterday is not, and a NULL time never is. Midnight is computed when the query
        // runs, so crossing midnight alone does not trigger a new emission.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `order` WHERE delivered_time > datetime('now', 'localtime', 'start of day')", 0);
        return CoroutinesRoom.createFlow(__db, true, new String[] {"restaurant","order"}, new Callable<List<OrderAndRestaurant>>() {
            @Override
            public List<OrderAndRestaurant> call() throws Exception {
                // Unlike observeActiveOrders, the read and its restaurant lookup sit between
                // beginTransaction() and endTransaction() here. setTransactionSuccessful() is
                // reached only after the whole list is built.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfCartID = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
                        final int _cursorIndexOfOrderName = CursorUtil.getColumnIndexOrThrow(_cursor, "order_name");
                        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
                        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
                        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                        final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
                        final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
                        final int _cursorIndexOfFoodTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "food_total");
                        final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
                        final int _cursorIndexOfDriverFee = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_fee");
                        final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
                        final int _cursorIndexOfTipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_percent");
                        final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "time_order");
                        final int _cursorIndexOfTimeDue = CursorUtil.getColumnIndexOrThrow(_cursor, "time_due");
                        final int _cursorIndexOfTimeQuoted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_quoted");
                        final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_time");
                        final int _cursorIndexOfLocalState = CursorUtil.getColumnIndexOrThrow(_cursor, "local_state");
                        final ArrayMap<String, ArrayList<Restaurant>> _collectionRestaurant = new ArrayMap<String, ArrayList<Restaurant>>();
                        // Only the restaurant relation is collected here; no delivery-info map is
                        // built.
                        while (_cursor.moveToNext()) {
                            final String _tmpKey = _cursor.getString(_cursorIndexOfCartID);
                            ArrayList<Restaurant> _tmpRestaurantCollection = _collectionRestaurant.get(_tmpKey);
                            if (_tmpRestaurantCollection == null) {
                                _tmpRestaurantCollection = new ArrayList<Restaurant>();
                                _collectionRestaurant.put(_tmpKey, _tmpRestaurantCollection);
                            }
                        }
                        // Rewinds before the restaurant fetch, so the second loop starts again
                        // from the first row.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshiprestaurantAsAlvotorAppsAndroidDriverPersistenceModelRestaurant(_collectionRestaurant);
                        final List<OrderAndRestaurant> _result = new ArrayList<OrderAndRestaurant>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final OrderAndRestaurant _item;
                            final Order _tmpOrder;
                            if (_cursor.isNull(_cursorIndexOfCartID) && _cursor.isNull(_cursorIndexOfOrderName) && _cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfPayType) && _cursor.isNull(_cursorIndexOfFoodTotal) && _cursor.isNull(_cursorIndexOfSubTotal) && _cursor.isNull(_cursorIndexOfDriverFee) && _cursor.isNull(_cursorIndexOfTip) && _cursor.isNull(_cursorIndexOfTipPercent) && _cursor.isNull(_cursorIndexOfTotal) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfTimeDue) && _cursor.isNull(_cursorIndexOfTimeQuoted) && _cursor.isNull(_cursorIndexOfDeliveryTime) && _cursor.isNull(_cursorIndexOfLocalState)) {
                                _tmpOrder = null;
                            } else {
                                final String _tmpCartID;
                                if (_cursor.isNull(_cursorIndexOfCartID)) {
                                    _tmpCartID = null;
                                } else {
                                    _tmpCartID = _cursor.getString(_cursorIndexOfCartID);
                                }
                                final String _tmpOrderName;
                                if (_cursor.isNull(_cursorIndexOfOrderName)) {
                                    _tmpOrderName = null;
                                } else {
                                    _tmpOrderName = _cursor.getString(_cursorIndexOfOrderName);
                                }
                                final String _tmpFirstName;
                                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                                    _tmpFirstName = null;
                                } else {
                                    _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                                }
                                final String _tmpLastName;
                                if (_cursor.isNull(_cursorIndexOfLastName)) {
                                    _tmpLastName = null;
                                } else {
                                    _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                                }
                                final String _tmpStatus;
                                if (_cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpStatus = null;
                                } else {
                                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                                }
                                final OrderStatus _tmpStatus_1 = __converters.toOrderStatus(_tmpStatus);
                                final double _tmpDistance;
                                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                                final String _tmpPayType;
                                if (_cursor.isNull(_cursorIndexOfPayType)) {
                                    _tmpPayType = null;
                                } else {
                                    _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                                }
                                final double _tmpFoodTotal;
                                _tmpFoodTotal = _cursor.getDouble(_cursorIndexOfFoodTotal);
                                final double _tmpSubTotal;
                                _tmpSubTotal = _cursor.getDouble(_cursorIndexOfSubTotal);
                                final double _tmpDriverFee;
                                _tmpDriverFee = _cursor.getDouble(_cursorIndexOfDriverFee);
                                final double _tmpTip;
                                _tmpTip = _cursor.getDouble(_cursorIndexOfTip);
                                final int _tmpTipPercent;
                                _tmpTipPercent = _cursor.getInt(_cursorIndexOfTipPercent);
                                final double _tmpTotal;
                                _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfDate)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfDate);
                                }
                                final LocalDateTime _tmpDate;
                                _tmpDate = __converters.parseDateTime(_tmp);
                                final String _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfTimeDue)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getString(_cursorIndexOfTimeDue);
                                }
                                final LocalDateTime _tmpTimeDue;
                                _tmpTimeDue = __converters.parseDateTime(_tmp_1);
                                final String _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfTimeQuoted)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getString(_cursorIndexOfTimeQuoted);
                                }
                                final LocalDateTime _tmpTimeQuoted;
                                _tmpTimeQuoted = __converters.parseDateTime(_tmp_2);
                                final String _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getString(_cursorIndexOfDeliveryTime);
                                }
                                final LocalDateTime _tmpDeliveryTime;
                                _tmpDeliveryTime = __converters.parseDateTime(_tmp_3);
                                final String _tmp_4;
                                if (_cursor.isNull(_cursorIndexOfLocalState)) {
                                    _tmp_4 = null;
                                } else {
                                    _tmp_4 = _cursor.getString(_cursorIndexOfLocalState);
                                }
                                final LocalState _tmpLocalState;
                                _tmpLocalState = __converters.toLocalState(_tmp_4);
                                _tmpOrder = new Order(_tmpCartID,_tmpOrderName,_tmpFirstName,_tmpLastName,_tmpStatus_1,_tmpDistance,_tmpPayType,_tmpFoodTotal,_tmpSubTotal,_tmpDriverFee,_tmpTip,_tmpTipPercent,_tmpTotal,_tmpDate,_tmpTimeDue,_tmpTimeQuoted,_tmpDeliveryTime,_tmpLocalState);
                            }
                            ArrayList<Restaurant> _tmpRestaurantCollection_1 = _collectionRestaurant.get(_cursor.getString(_cursorIndexOfCartID));
                            if (_tmpRestaurantCollection_1 == null) {
                                _tmpRestaurantCollection_1 = new ArrayList<Restaurant>();
                            }
                            // Each result pairs the order, possibly null, with its restaurant
                            // list, which is empty when the cart has none.
                            _item = new OrderAndRestaurant(_tmpOrder,_tmpRestaurantCollection_1);
                            _result.add(_item);
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                // The query object is returned to Room's pool when the callable is
                // garbage-collected.
                _statement.release();
            }
        });
    }

    /**
     * Blocking write of one order's delivered_time. The time passes through formatDateTime, and a
     * null time stores NULL, clearing it just as clearDeliveredTime does.
     */
    @Override
    public void setDeliveredTime(final String cartID, final LocalDateTime deliveredTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetDeliveredTime.acquire();
        final String _tmp = __converters.formatDateTime(deliveredTime);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _tmp);
        }
        if (cartID == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, cartID);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetDeliveredTime.release(_stmt);
        }
    }

    /**
     * Removes every order with no delivered time in a single statement. Orders with any time set
     * stay, whatever their status.
     */
    @Override
    public Object deleteUndeliveredOrders(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUndeliveredOrders.acquire();
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteUndeliveredOrders.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns the order_name stored on one restaurant row, found by cart id and then restaurant
     * id. It returns null both when the row is missing and when the column is NULL.
     */
    @Override
    public Object getRestaurantOrderName(final String cartID, final String restID,
            final Continuation<? super String> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT order_name FROM restaurant WHERE cart_id = ? AND rest_id = ?", 2);
        if (cartID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, cartID);
        }
        if (restID == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, restID);
        }
        final CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, __cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Inserts the delivery_info row for the entity, or replaces a clashing one. A replacement
     * keeps no field of the old row, so any field the new object leaves null is stored as NULL.
     */
    @Override
    public Object insertDeliveryInfo(final DeliveryInfo deliveryInfo,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfDeliveryInfo.insert(deliveryInfo);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object mergeRestaurants(final List<RestaurantDTO> restaurants,
            final String cartID, final Continuation<? super Unit> $completion) {
        // Runs the default mergeRestaurants for one cart id inside one withTransaction. A failure
        // anywhere in that body undoes every restaurant write it made.
        return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> __cont) {
                return OrderDao.DefaultImpls.mergeRestaurants(RoomOrderDao.this, restaurants, cartID, __cont);
            }
        }, $completion);
    }

    /**
     * Sets picked_up for one cart item to the given number, stored as passed. Any nonzero value,
     * such as 1 or 2, takes the item out of the not-picked-up count.
     */
    @Override
    public Object setPickedUp(final String cartId, final String restId,
            final String itemId, final int pickedUp,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfSetPickedUp.acquire();
                _stmt.bindLong(1, pickedUp);
                if (cartId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, cartId);
                }
                if (itemId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, itemId);
                }
                if (restId == null) {
                    _stmt.bindNull(4);
                } else {
                    _stmt.bindString(4, restId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfSetPickedUp.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Counts the items of one restaurant in one cart whose picked_up is 0. COUNT without GROUP BY
     * returns exactly one row, so the result is a number, 0 when nothing matches. For example,
     * three items with one set to 1 give 2. restID is bound first because rest_id comes first in
     * the SQL.
     */
    @Override
    public Object countItemsNotPickedUp(final String cartID, final String restID,
            final Continuation<? super Integer> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(picked_up) FROM cart WHERE picked_up = 0 AND rest_id = ? AND cart_id = ?", 2);
        if (restID == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, restID);
        }
        if (cartID == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, cartID);
        }
        final CancellationSignal __cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, __cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Blocking read of the same rows that observeActiveOrders selects, returned as bare Order
     * objects without delivery info or restaurants, and read once on the calling thread. An empty
     * table gives an empty list.
     */
    @Override
    public List<Order> getOrders() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM 'order' WHERE status != 'COMPLETE' OR local_state == 'SENDING' ", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCartID = CursorUtil.getColumnIndexOrThrow(_cursor, "cart_id");
            final int _cursorIndexOfOrderName = CursorUtil.getColumnIndexOrThrow(_cursor, "order_name");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
            final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
            final int _cursorIndexOfFoodTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "food_total");
            final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
            final int _cursorIndexOfDriverFee = CursorUtil.getColumnIndexOrThrow(_cursor, "driver_fee");
            final int _cursorIndexOfTip = CursorUtil.getColumnIndexOrThrow(_cursor, "tip");
            final int _cursorIndexOfTipPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_percent");
            final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "time_order");
            final int _cursorIndexOfTimeDue = CursorUtil.getColumnIndexOrThrow(_cursor, "time_due");
            final int _cursorIndexOfTimeQuoted = CursorUtil.getColumnIndexOrThrow(_cursor, "time_quoted");
            final int _cursorIndexOfDeliveryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_time");
            final int _cursorIndexOfLocalState = CursorUtil.getColumnIndexOrThrow(_cursor, "local_state");
            // getCount() sizes the list up front, and each row becomes exactly one Order with no
            // all-NULL check.
            final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Order _item;
                final String _tmpCartID;
                if (_cursor.isNull(_cursorIndexOfCartID)) {
                    _tmpCartID = null;
                } else {
                    _tmpCartID = _cursor.getString(_cursorIndexOfCartID);
                }
                final String _tmpOrderName;
                if (_cursor.isNull(_cursorIndexOfOrderName)) {
                    _tmpOrderName = null;
                } else {
                    _tmpOrderName = _cursor.getString(_cursorIndexOfOrderName);
                }
                final String _tmpFirstName;
                if (_cursor.isNull(_cursorIndexOfFirstName)) {
                    _tmpFirstName = null;
                } else {
                    _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                }
                final String _tmpLastName;
                if (_cursor.isNull(_cursorIndexOfLastName)) {
                    _tmpLastName = null;
                } else {
                    _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                }
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                final OrderStatus _tmpStatus_1 = __converters.toOrderStatus(_tmpStatus);
                final double _tmpDistance;
                _tmpDistance = _cursor.getDouble(_cursorIndexOfDistance);
                final String _tmpPayType;
                if (_cursor.isNull(_cursorIndexOfPayType)) {
                    _tmpPayType = null;
                } else {
                    _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
                }
                final double _tmpFoodTotal;
                _tmpFoodTotal = _cursor.getDouble(_cursorIndexOfFoodTotal);
                final double _tmpSubTotal;
                _tmpSubTotal = _cursor.getDouble(_cursorIndexOfSubTotal);
                final double _tmpDriverFee;
                _tmpDriverFee = _cursor.getDouble(_cursorIndexOfDriverFee);
                final double _tmpTip;
                _tmpTip = _cursor.getDouble(_cursorIndexOfTip);
                final int _tmpTipPercent;
                _tmpTipPercent = _cursor.getInt(_cursorIndexOfTipPercent);
                final double _tmpTotal;
                _tmpTotal = _cursor.getDouble(_cursorIndexOfTotal);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfDate);
                }
                final LocalDateTime _tmpDate;
                _tmpDate = __converters.parseDateTime(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTimeDue)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTimeDue);
                }
                final LocalDateTime _tmpTimeDue;
                _tmpTimeDue = __converters.parseDateTime(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfTimeQuoted)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfTimeQuoted);
                }
                final LocalDateTime _tmpTimeQuoted;
                _tmpTimeQuoted = __converters.parseDateTime(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDeliveryTime)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfDeliveryTime);
                }
                final LocalDateTime _tmpDeliveryTime;
                _tmpDeliveryTime = __converters.parseDateTime(_tmp_3);
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLocalState)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfLocalState);
                }
                final LocalState _tmpLocalState;
                _tmpLocalState = __converters.toLocalState(_tmp_4);
                _item = new Order(_tmpCartID,_tmpOrderName,_tmpFirstName,_tmpLastName,_tmpStatus_1,_tmpDistance,_tmpPayType,_tmpFoodTotal,_tmpSubTotal,_tmpDriverFee,_tmpTip,_tmpTipPercent,_tmpTotal,_tmpDate,_tmpTimeDue,_tmpTimeQuoted,_tmpDeliveryTime,_tmpLocalState);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Blocking run of the statement that removes orders delivered before local midnight today. The
     * number of rows removed is not reported to the caller.
     */
    @Override
    public void deleteOldOrders() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldOrders.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOldOrders.release(_stmt);
        }
    }

    @Override
    public Flow<List<RestaurantAndCart>> observeRestaurantCarts(
            final String cartID) {
        // The beginTransaction()/endTransaction() pair encloses only the call that returns the
        // stream. Anything done when the stream is collected happens after endTransaction() has
        // run.
        __db.beginTransaction();
        try {
            // The default body receives this DAO as its receiver, so any query its Flow runs when
            // collected goes through the methods of this class.
            final Flow<List<RestaurantAndCart>> _result = OrderDao.DefaultImpls.observeRestaurantCarts(RoomOrderDao.this, cartID);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes one order by cart id. The statement names only the order table, and a null cartID
     * deletes nothing.
     */
    @Override
    public Object deleteOrder(final String cartID,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrder.acquire();
                if (cartID == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, cartID);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteOrder.release(_stmt);
                }
            }
        }, $completion);
    }
}
