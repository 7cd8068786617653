package alvotor.apps.android.driver.persistence

import androidx.room.RoomDatabase

/**
 * The implementation is AbstractAppDatabase_Impl, which Room.databaseBuilder loads by name; each
 * abstract accessor returns the DAO implementation kept beside it.
 */
abstract class AbstractAppDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
    abstract fun orderDao(): OrderDao
}
