package alvotor.apps.android.driver.persistence

import androidx.room.RoomDatabase

/**
 * Room generates the implementation; each abstract accessor returns that generated DAO.
 */
abstract class AbstractAppDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
    abstract fun orderDao(): OrderDao
}
