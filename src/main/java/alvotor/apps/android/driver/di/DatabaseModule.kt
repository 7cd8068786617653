/*
 * Builds the app's one Room database, stored under the name "toc", and gives Hilt the message and
 * order DAOs taken from it. Both DAO providers take the database provided here, so they share its
 * single instance. Room applies the listed migrations step by step, from the version found on the
 * device upward. Most steps change tables with raw SQL, and the two newest also store the new
 * version number in Prefs.
 */
package alvotor.apps.android.driver.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import alvotor.apps.android.driver.persistence.AbstractAppDatabase
import alvotor.apps.android.driver.persistence.MessageDao
import alvotor.apps.android.driver.persistence.OrderDao
import alvotor.apps.android.driver.utils.Prefs

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    @Provides
    @Singleton
    fun createDatabase(@ApplicationContext appContext: Context): AbstractAppDatabase {
        // No destructive fallback is set. If a device's stored version has no chain of migrations
        // to the current schema, Room throws when the database is first opened instead of wiping
        // it.
        return Room.databaseBuilder(
            appContext,
            AbstractAppDatabase::class.java,
            "toc"
        ).addMigrations(
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6,
            MIGRATION_6_7,
            MIGRATION_7_8
        ).build()
    }

    @Provides
    @Singleton
    fun provideMessageDao(appDatabase: AbstractAppDatabase): MessageDao = appDatabase.messageDao()

    @Provides
    @Singleton
    fun provideOrderDao(appDatabase: AbstractAppDatabase): OrderDao = appDatabase.orderDao()

    companion object {
        // Makes no schema change; it only gives Room a step from 1 to 2, so version 1 databases
        // can still reach the later steps.
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only lets a NOT NULL column be added with a default, so existing cart
                // rows get picked_up = 0.
                database.execSQL("ALTER TABLE cart ADD COLUMN picked_up INTEGER DEFAULT 0 NOT NULL")
            }
        }

        // SQLite's ALTER TABLE cannot change an existing column's constraints, so 'order' is
        // rebuilt: its rows are copied to a temporary table, the table is dropped and recreated,
        // and the rows are copied back with the same 25 columns in the same order.
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("BEGIN TRANSACTION")

                // Turn 'order' into temp table
                database.execSQL("CREATE TEMPORARY TABLE order_(cart_id TEXT NOT NULL PRIMARY KEY UNIQUE, order_name TEXT NOT NULL, received_time TEXT NOT NULL, quote_time TEXT NOT NULL, delivered_time TEXT, customer_name TEXT NOT NULL, address TEXT NOT NULL, common_name TEXT, phone TEXT NOT NULL, phone_ext TEXT, directions TEXT, pay_type TEXT NOT NULL, food_total REAL NOT NULL, subtotal REAL NOT NULL, tip_orig REAL NOT NULL, tip_new REAL, tip_percent REAL NOT NULL, change_tip INTEGER, driver_fee REAL NOT NULL, total REAL NOT NULL, signature_required INTEGER NOT NULL, verify INTEGER NOT NULL, status TEXT NOT NULL, distance REAL NOT NULL, local_state TEXT)")
                database.execSQL("INSERT INTO order_ SELECT cart_id, order_name, received_time, quote_time, delivered_time, customer_name, address, common_name, phone, phone_ext, directions, pay_type, food_total, subtotal, tip_orig, tip_new, tip_percent, change_tip, driver_fee, total, signature_required, verify, status, distance, local_state FROM \'order\';")
                database.execSQL("DROP TABLE \'order\'")

                // Create new 'order' table
                database.execSQL("CREATE TABLE 'order'(cart_id TEXT NOT NULL PRIMARY KEY, order_name TEXT NOT NULL, received_time TEXT NOT NULL, quote_time TEXT NOT NULL, delivered_time TEXT, customer_name TEXT NOT NULL, address TEXT NOT NULL, common_name TEXT, phone TEXT NOT NULL, phone_ext TEXT, directions TEXT, pay_type TEXT NOT NULL, food_total REAL NOT NULL, subtotal REAL NOT NULL, tip_orig REAL NOT NULL, tip_new REAL, tip_percent REAL NOT NULL, change_tip INTEGER, driver_fee REAL NOT NULL, total REAL NOT NULL, signature_required INTEGER NOT NULL, verify INTEGER NOT NULL, status TEXT NOT NULL, distance REAL NOT NULL, local_state TEXT)")
                // The new definition drops the inline UNIQUE, so uniqueness on cart_id is declared
                // as an explicit index named in Room's index_<table>_<column> pattern.
                database.execSQL("CREATE UNIQUE INDEX index_order_cart_id ON 'order'(cart_id)")
                // The rows come from order_, whose cart_id was already a primary key, so no copied
                // row can collide with the new unique index.
                database.execSQL("INSERT INTO 'order' SELECT cart_id, order_name, received_time, quote_time, delivered_time, customer_name, address, common_name, phone, phone_ext, directions, pay_type, food_total, subtotal, tip_orig, tip_new, tip_percent, change_tip, driver_fee, total, signature_required, verify, status, distance, local_state FROM order_")

                // Delete table
                database.execSQL("DROP TABLE order_")

                database.execSQL("COMMIT")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE 'restaurant' ADD COLUMN 'sent_time' TEXT")
                database.execSQL("ALTER TABLE 'restaurant' ADD COLUMN 'confirmed_time' TEXT")
                database.execSQL("ALTER TABLE 'restaurant' ADD COLUMN 'prep_time' INT")
                database.execSQL("ALTER TABLE 'restaurant' ADD COLUMN 'completed_time' TEXT")
                // order_local holds one row of timestamps per order, keyed by cart_id; with
                // foreign keys enforced, deleting an order also deletes its row.
                database.execSQL("CREATE TABLE order_local(cart_id TEXT PRIMARY KEY NOT NULL, 'enroute_time' TEXT, 'atcust_time' TEXT, FOREIGN KEY('cart_id') REFERENCES 'order'('cart_id') ON UPDATE NO ACTION ON DELETE CASCADE)")
                // Seeds one row per existing order with both times NULL; for example, 3 orders
                // give 3 order_local rows.
                database.execSQL("INSERT INTO order_local (cart_id) SELECT cart_id FROM 'order'")
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing orders get tip_calc = 0, while the two order_local columns below are
                // nullable, so old rows read NULL there.
                database.execSQL("ALTER TABLE 'order' ADD COLUMN 'tip_calc' REAL DEFAULT 0 NOT NULL")
                database.execSQL("ALTER TABLE 'order_local' ADD COLUMN 'custom_tip' REAL")
                database.execSQL("ALTER TABLE 'order_local' ADD COLUMN 'signature' TEXT")
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                Prefs.putInt("version", 7)
                // Version 7 keeps no data: every order, restaurant, local row and cart item is
                // discarded before the tables are replaced with the new layout.
                database.execSQL("DELETE FROM 'order'")
                database.execSQL("DELETE FROM restaurant")
                database.execSQL("DELETE FROM order_local")
                database.execSQL("DELETE FROM cart")

                database.execSQL("DROP TABLE 'order'")
                database.execSQL("DROP TABLE restaurant")
                database.execSQL("DROP TABLE order_local")
                database.execSQL("DROP TABLE cart")

                // The customer's name is split into first_name and last_name, and the phone and
                // address fields move out of 'order' into delivery_info, keyed by the same
                // cart_id.
                database.execSQL("CREATE TABLE IF NOT EXISTS `order` (`cart_id` TEXT NOT NULL, `order_name` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `status` TEXT NOT NULL, `distance` REAL NOT NULL, `pay_type` TEXT NOT NULL, `food_total` REAL NOT NULL, `subtotal` REAL NOT NULL, `driver_fee` REAL NOT NULL, `tip` REAL NOT NULL, `tip_percent` INTEGER NOT NULL, `total` REAL NOT NULL, `time_order` TEXT NOT NULL, `time_due` TEXT, `time_quoted` TEXT, `delivered_time` TEXT, `local_state` TEXT NOT NULL, PRIMARY KEY(`cart_id`))",
                )
                // Dropping 'order' also dropped its index, so the index is created again for the
                // new table.
                database.execSQL("CREATE UNIQUE INDEX index_order_cart_id ON 'order'(cart_id)")
                // The key is cart_id plus rest_id, so one order can span several restaurants.
                database.execSQL("CREATE TABLE IF NOT EXISTS `restaurant` (`cart_id` TEXT NOT NULL, `rest_id` TEXT NOT NULL, `order_name` TEXT NOT NULL, `rest_name` TEXT NOT NULL, `rest_address` TEXT NOT NULL, `rest_zip` TEXT NOT NULL, `rest_total` TEXT NOT NULL, `status` TEXT NOT NULL, `instructions` TEXT, `sent_time` TEXT, `confirmed_time` TEXT, `prep_time` INTEGER, `completed_time` TEXT, PRIMARY KEY(`cart_id`, `rest_id`), FOREIGN KEY(`cart_id`) REFERENCES `order`(`cart_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Cart items point at their restaurant row by both keys, so deleting an order
                // cascades to its restaurants and from there to their items.
                database.execSQL("CREATE TABLE IF NOT EXISTS `cart` (`cart_id` TEXT NOT NULL, `rest_id` TEXT NOT NULL, `item_id` TEXT NOT NULL, `name` TEXT NOT NULL, `price` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `comments` TEXT, `who_for` TEXT, `options` TEXT, `picked_up` INTEGER NOT NULL, PRIMARY KEY(`cart_id`, `rest_id`, `item_id`), FOREIGN KEY(`cart_id`, `rest_id`) REFERENCES `restaurant`(`cart_id`, `rest_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                // Recreated without custom_tip and signature, the two columns that version 6 had
                // added.
                database.execSQL("CREATE TABLE IF NOT EXISTS `order_local` (`cart_id` TEXT NOT NULL, `enroute_time` TEXT, `atcust_time` TEXT, PRIMARY KEY(`cart_id`), FOREIGN KEY(`cart_id`) REFERENCES `order`(`cart_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                database.execSQL("CREATE TABLE IF NOT EXISTS `delivery_info` (`cart_id` TEXT NOT NULL, `phone` TEXT NOT NULL, `phone_ext` TEXT, `street` TEXT NOT NULL, `unit_number` TEXT, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `description` TEXT, `directions` TEXT, PRIMARY KEY(`cart_id`), FOREIGN KEY(`cart_id`) REFERENCES `order`(`cart_id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            }
        }

        // Gives Room a path from 7 to 8 even though the schema does not change.
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Only records the version
                Prefs.putInt("version", 8)
            }
        }
    }
}
