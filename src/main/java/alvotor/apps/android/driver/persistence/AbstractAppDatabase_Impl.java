/*
 * This class builds, checks and empties Room's SQLite schema of six tables and creates one DAO of
 * each kind on demand. createOpenHelper wraps a RoomOpenHelper delegate that creates the tables on
 * a new file and drops them on a destructive migration. On every open the delegate turns foreign
 * keys on, and during validation it compares each live table with an expected TableInfo.
 * createInvalidationTracker names the tables whose writes notify observers, and clearAllTables
 * deletes every row in one transaction. orderDao and messageDao each build their DAO once and then
 * share it across threads.
 */
package alvotor.apps.android.driver.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room.databaseBuilder loads by name (package, class name, then "_Impl"). It
 * builds the schema of version 8 and hands out RoomOrderDao and MessageDaoImpl. No schema export
 * exists, so the identity hash is a fixed string; a database written under another hash fails
 * Room's integrity check on open.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AbstractAppDatabase_Impl extends AbstractAppDatabase {
    // Built at most once by orderDao while holding this database's monitor; volatile so the
    // unlocked first read in orderDao sees either null or a fully constructed DAO.
    private volatile OrderDao _orderDao;

    // Same lazy, once-only scheme as _orderDao, filled by messageDao.
    private volatile MessageDao _messageDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 8 is the schema version compared with the version stored in the file; a different
        // stored version makes Room run the configured migrations, or, where it may fall back,
        // dropAllTables followed by createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            // Runs when the file has no schema yet and again after dropAllTables; IF NOT EXISTS
            // makes each statement a no-op for a table that is already there.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Parents first: restaurant, cart, order_local and delivery_info hold foreign keys
                // to tables made before them. The five order tables are those MIGRATION_6_7 makes.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `order` (`cart_id` TEXT NOT NULL, `order_name` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `status` TEXT NOT NULL, `distance` REAL NOT NULL, `pay_type` TEXT NOT NULL, `food_total` REAL NOT NULL, `subtotal` REAL NOT NULL, `driver_fee` REAL NOT NULL, `tip` REAL NOT NULL, `tip_percent` INTEGER NOT NULL, `total` REAL NOT NULL, `time_order` TEXT NOT NULL, `time_due` TEXT, `time_quoted` TEXT, `delivered_time` TEXT, `local_state` TEXT NOT NULL, PRIMARY KEY(`cart_id`))");
                // The order check in onValidateSchema expects exactly this unique index under this
                // name, so a change here must be made there too.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_order_cart_id` ON `order` (`cart_id`)");
                // Keyed by the pair (cart_id, rest_id); deleting an order row deletes its
                // restaurant rows, and those deletes cascade on into cart.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `restaurant` (`cart_id` TEXT NOT NULL, `rest_id` TEXT NOT NULL, `order_name` TEXT NOT NULL, `rest_name` TEXT NOT NULL, `rest_address` TEXT NOT NULL, `rest_zip` TEXT NOT NULL, `rest_total` TEXT NOT NULL, `status` TEXT NOT NULL, `instructions` TEXT, `sent_time` TEXT, `confirmed_time` TEXT, `prep_time` INTEGER, `completed_time` TEXT, PRIMARY KEY(`cart_id`, `rest_id`), FOREIGN KEY(`cart_id`) REFERENCES `order`(`cart_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The two-column foreign key means an item row must name a (cart_id, rest_id) pair
                // that exists in restaurant; picked_up is stored as an INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cart` (`cart_id` TEXT NOT NULL, `rest_id` TEXT NOT NULL, `item_id` TEXT NOT NULL, `name` TEXT NOT NULL, `price` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `comments` TEXT, `who_for` TEXT, `options` TEXT, `picked_up` INTEGER NOT NULL, PRIMARY KEY(`cart_id`, `rest_id`, `item_id`), FOREIGN KEY(`cart_id`, `rest_id`) REFERENCES `restaurant`(`cart_id`, `rest_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // cart_id is both the primary key and the foreign key, so each order has at most
                // one order_local row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `order_local` (`cart_id` TEXT NOT NULL, `enroute_time` TEXT, `atcust_time` TEXT, PRIMARY KEY(`cart_id`), FOREIGN KEY(`cart_id`) REFERENCES `order`(`cart_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // As with order_local, each order has at most one delivery_info row, and it is
                // removed when its order is deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `delivery_info` (`cart_id` TEXT NOT NULL, `phone` TEXT NOT NULL, `phone_ext` TEXT, `street` TEXT NOT NULL, `unit_number` TEXT, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `description` TEXT, `directions` TEXT, PRIMARY KEY(`cart_id`), FOREIGN KEY(`cart_id`) REFERENCES `order`(`cart_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The columns MessageDaoImpl reads and writes; nullable where ChatMessage is.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`md5_hash` TEXT NOT NULL, `message` TEXT NOT NULL, `driver_id` TEXT NOT NULL, `read` INTEGER NOT NULL, `sent_status` TEXT NOT NULL, `server_message_id` TEXT, `staff_id` TEXT, `staff_name` TEXT, `time_message` TEXT NOT NULL, PRIMARY KEY(`md5_hash`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored here must equal both strings passed to RoomOpenHelper at the end
                // of this delegate, because Room reads it back on each later open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c65af9ef4791c01b68818f4f1ecb0f2b')");
            }

            // Drops all six tables, then lets each registered callback react to the destructive
            // migration before the tables are recreated.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `order`");
                _db.execSQL("DROP TABLE IF EXISTS `restaurant`");
                _db.execSQL("DROP TABLE IF EXISTS `cart`");
                _db.execSQL("DROP TABLE IF EXISTS `order_local`");
                _db.execSQL("DROP TABLE IF EXISTS `delivery_info`");
                _db.execSQL("DROP TABLE IF EXISTS `message`");
                // mCallbacks is a RoomDatabase field; the loop is skipped entirely when it is
                // null.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs once, after createAllTables on a new file, and passes the new database to every
            // registered callback.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                // The CASCADE deletes on restaurant, cart, order_local and delivery_info only run
                // with foreign keys on.
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the six tables listed in
                // createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called before migrations run; removes any full-text-search sync triggers Room keeps,
            // so migrations act on plain tables.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing is restored after migrations: no table here is declared as full-text.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Checks the tables in creation order and returns a failure at the first table whose
            // live shape differs from the expected one, naming the table and its entity class.
            // Each Column takes a name, a type, a not-null flag, a primary-key position (0 means
            // not in the key), and a default value. For example, cart_id, rest_id and item_id in
            // cart carry positions 1, 2 and 3, matching PRIMARY KEY(cart_id, rest_id, item_id).
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 18 is the table's column count; it only sizes the map.
                final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(18);
                // Position 1: cart_id is the whole primary key of order.
                _columnsOrder.put("cart_id", new TableInfo.Column("cart_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("order_name", new TableInfo.Column("order_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("pay_type", new TableInfo.Column("pay_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("food_total", new TableInfo.Column("food_total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("subtotal", new TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("driver_fee", new TableInfo.Column("driver_fee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("tip", new TableInfo.Column("tip", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("tip_percent", new TableInfo.Column("tip_percent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("total", new TableInfo.Column("total", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("time_order", new TableInfo.Column("time_order", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // false marks the column as nullable, matching time_due TEXT with no NOT NULL in
                // createAllTables; the same holds for time_quoted and delivered_time.
                _columnsOrder.put("time_due", new TableInfo.Column("time_due", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("time_quoted", new TableInfo.Column("time_quoted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("delivered_time", new TableInfo.Column("delivered_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrder.put("local_state", new TableInfo.Column("local_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // order refers to no other table, so an empty set is expected.
                final HashSet<TableInfo.ForeignKey> _foreignKeysOrder = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOrder = new HashSet<TableInfo.Index>(1);
                // The arguments are the index name, unique = true, the indexed columns and their
                // sort orders, one per column.
                _indicesOrder.add(new TableInfo.Index("index_order_cart_id", true, Arrays.asList("cart_id"), Arrays.asList("ASC")));
                final TableInfo _infoOrder = new TableInfo("order", _columnsOrder, _foreignKeysOrder, _indicesOrder);
                // Reads the table's actual columns, foreign keys and indices from the open file.
                final TableInfo _existingOrder = TableInfo.read(_db, "order");
                // A single difference in type, nullability, key position, foreign key or index
                // fails the whole check.
                if (! _infoOrder.equals(_existingOrder)) {
                    // Both descriptions are placed in the message so the differing column or key
                    // can be seen side by side.
                    return new RoomOpenHelper.ValidationResult(false, "order(alvotor.apps.android.driver.persistence.model.Order).\n"
                            + " Expected:\n" + _infoOrder + "\n"
                            + " Found:\n" + _existingOrder);
                }
                final HashMap<String, TableInfo.Column> _columnsRestaurant = new HashMap<String, TableInfo.Column>(13);
                _columnsRestaurant.put("cart_id", new TableInfo.Column("cart_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // Position 2 makes rest_id the second column of the (cart_id, rest_id) key.
                _columnsRestaurant.put("rest_id", new TableInfo.Column("rest_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("order_name", new TableInfo.Column("order_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("rest_name", new TableInfo.Column("rest_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("rest_address", new TableInfo.Column("rest_address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("rest_zip", new TableInfo.Column("rest_zip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("rest_total", new TableInfo.Column("rest_total", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("instructions", new TableInfo.Column("instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("sent_time", new TableInfo.Column("sent_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("confirmed_time", new TableInfo.Column("confirmed_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // prep_time is the only nullable INTEGER column in restaurant.
                _columnsRestaurant.put("prep_time", new TableInfo.Column("prep_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRestaurant.put("completed_time", new TableInfo.Column("completed_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRestaurant = new HashSet<TableInfo.ForeignKey>(1);
                // The arguments are the referenced table, ON DELETE, ON UPDATE, the local columns
                // and the referenced columns, in the same order as the CREATE statement's clause.
                _foreignKeysRestaurant.add(new TableInfo.ForeignKey("order", "CASCADE", "NO ACTION", Arrays.asList("cart_id"), Arrays.asList("cart_id")));
                // No index is expected, so an index added to restaurant in createAllTables alone
                // would fail this check.
                final HashSet<TableInfo.Index> _indicesRestaurant = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRestaurant = new TableInfo("restaurant", _columnsRestaurant, _foreignKeysRestaurant, _indicesRestaurant);
                final TableInfo _existingRestaurant = TableInfo.read(_db, "restaurant");
                if (! _infoRestaurant.equals(_existingRestaurant)) {
                    return new RoomOpenHelper.ValidationResult(false, "restaurant(alvotor.apps.android.driver.persistence.model.Restaurant).\n"
                            + " Expected:\n" + _infoRestaurant + "\n"
                            + " Found:\n" + _existingRestaurant);
                }
                final HashMap<String, TableInfo.Column> _columnsCart = new HashMap<String, TableInfo.Column>(10);
                _columnsCart.put("cart_id", new TableInfo.Column("cart_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("rest_id", new TableInfo.Column("rest_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("comments", new TableInfo.Column("comments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("who_for", new TableInfo.Column("who_for", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("options", new TableInfo.Column("options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCart.put("picked_up", new TableInfo.Column("picked_up", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCart = new HashSet<TableInfo.ForeignKey>(1);
                // The two column lists pair up by position: cart_id with cart_id and rest_id with
                // rest_id.
                _foreignKeysCart.add(new TableInfo.ForeignKey("restaurant", "CASCADE", "NO ACTION", Arrays.asList("cart_id", "rest_id"), Arrays.asList("cart_id", "rest_id")));
                final HashSet<TableInfo.Index> _indicesCart = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCart = new TableInfo("cart", _columnsCart, _foreignKeysCart, _indicesCart);
                final TableInfo _existingCart = TableInfo.read(_db, "cart");
                if (! _infoCart.equals(_existingCart)) {
                    return new RoomOpenHelper.ValidationResult(false, "cart(alvotor.apps.android.driver.persistence.model.CartItem).\n"
                            + " Expected:\n" + _infoCart + "\n"
                            + " Found:\n" + _existingCart);
                }
                final HashMap<String, TableInfo.Column> _columnsOrderLocal = new HashMap<String, TableInfo.Column>(3);
                _columnsOrderLocal.put("cart_id", new TableInfo.Column("cart_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderLocal.put("enroute_time", new TableInfo.Column("enroute_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOrderLocal.put("atcust_time", new TableInfo.Column("atcust_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // order_local has one foreign key, to order, with the same delete and update
                // actions as restaurant's.
                final HashSet<TableInfo.ForeignKey> _foreignKeysOrderLocal = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysOrderLocal.add(new TableInfo.ForeignKey("order", "CASCADE", "NO ACTION", Arrays.asList("cart_id"), Arrays.asList("cart_id")));
                final HashSet<TableInfo.Index> _indicesOrderLocal = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOrderLocal = new TableInfo("order_local", _columnsOrderLocal, _foreignKeysOrderLocal, _indicesOrderLocal);
                final TableInfo _existingOrderLocal = TableInfo.read(_db, "order_local");
                if (! _infoOrderLocal.equals(_existingOrderLocal)) {
                    return new RoomOpenHelper.ValidationResult(false, "order_local(alvotor.apps.android.driver.model.CartIdentifiers).\n"
                            + " Expected:\n" + _infoOrderLocal + "\n"
                            + " Found:\n" + _existingOrderLocal);
                }
                final HashMap<String, TableInfo.Column> _columnsDeliveryInfo = new HashMap<String, TableInfo.Column>(10);
                _columnsDeliveryInfo.put("cart_id", new TableInfo.Column("cart_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("phone_ext", new TableInfo.Column("phone_ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("street", new TableInfo.Column("street", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("unit_number", new TableInfo.Column("unit_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("zip", new TableInfo.Column("zip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeliveryInfo.put("directions", new TableInfo.Column("directions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // delivery_info has one foreign key, to order, with the same delete and update
                // actions as restaurant's.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeliveryInfo = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysDeliveryInfo.add(new TableInfo.ForeignKey("order", "CASCADE", "NO ACTION", Arrays.asList("cart_id"), Arrays.asList("cart_id")));
                final HashSet<TableInfo.Index> _indicesDeliveryInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeliveryInfo = new TableInfo("delivery_info", _columnsDeliveryInfo, _foreignKeysDeliveryInfo, _indicesDeliveryInfo);
                final TableInfo _existingDeliveryInfo = TableInfo.read(_db, "delivery_info");
                if (! _infoDeliveryInfo.equals(_existingDeliveryInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "delivery_info(alvotor.apps.android.driver.persistence.model.DeliveryInfo).\n"
                            + " Expected:\n" + _infoDeliveryInfo + "\n"
                            + " Found:\n" + _existingDeliveryInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(9);
                // md5_hash is the whole primary key, so two messages with the same md5_hash value
                // cannot both be stored as rows.
                _columnsMessage.put("md5_hash", new TableInfo.Column("md5_hash", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("driver_id", new TableInfo.Column("driver_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The read flag is kept as a non-null INTEGER.
                _columnsMessage.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("sent_status", new TableInfo.Column("sent_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("server_message_id", new TableInfo.Column("server_message_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("staff_id", new TableInfo.Column("staff_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("staff_name", new TableInfo.Column("staff_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("time_message", new TableInfo.Column("time_message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // message has no foreign keys and no indices, so deleting an order never touches
                // messages.
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                final TableInfo _existingMessage = TableInfo.read(_db, "message");
                if (! _infoMessage.equals(_existingMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "message(alvotor.apps.android.driver.model.ChatMessage).\n"
                            + " Expected:\n" + _infoMessage + "\n"
                            + " Found:\n" + _existingMessage);
                }
                // All six tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "c65af9ef4791c01b68818f4f1ecb0f2b", "c65af9ef4791c01b68818f4f1ecb0f2b");
        // configuration.name becomes the file name; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the database configuration, so the helper type depends on how the
        // database was built.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // Neither shadow tables nor views exist, so both maps stay empty and only the real table names
    // are watched.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Every table name a DAO passes to createFlow must be in this list.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "order","restaurant","cart","order_local","delivery_info","message");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // With foreign keys on, this delete cascades into restaurant, cart, order_local and
            // delivery_info. With them off (before API 21) nothing cascades, so each table needs
            // its own delete below.
            _db.execSQL("DELETE FROM `order`");
            _db.execSQL("DELETE FROM `restaurant`");
            _db.execSQL("DELETE FROM `cart`");
            _db.execSQL("DELETE FROM `order_local`");
            _db.execSQL("DELETE FROM `delivery_info`");
            _db.execSQL("DELETE FROM `message`");
            super.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls back every
            // delete.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                // Turns foreign keys back on only in the pre-API-21 case that turned them off.
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller had an
            // outer transaction still open around this call.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that those converters were supplied to the builder.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(OrderDao.class, RoomOrderDao.getRequiredConverters());
        _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Double-checked creation: a fast read without the lock, then a second null check under this
    // database's monitor, so concurrent callers all get the same RoomOrderDao.
    @Override
    public OrderDao orderDao() {
        if (_orderDao != null) {
            return _orderDao;
        } else {
            synchronized(this) {
                if(_orderDao == null) {
                    _orderDao = new RoomOrderDao(this);
                }
                return _orderDao;
            }
        }
    }

    // Same double-checked creation as orderDao, yielding one shared MessageDaoImpl.
    @Override
    public MessageDao messageDao() {
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized(this) {
                if(_messageDao == null) {
                    _messageDao = new MessageDaoImpl(this);
                }
                return _messageDao;
            }
        }
    }
}
