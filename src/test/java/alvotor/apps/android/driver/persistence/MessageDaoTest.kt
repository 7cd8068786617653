/*
 * Tests MessageDao against a database that DatabaseModule builds the same way the app does, opened
 * before each test and closed after it. The message helper makes a chat message keyed by hash,
 * with a timestamp offset in minutes, a read flag and a send status. With it the tests check
 * replacement by hash, the unread count, and trimming to the newest fifty messages.
 */
package alvotor.apps.android.driver.persistence

import alvotor.apps.android.driver.di.DatabaseModule
import alvotor.apps.android.driver.model.ChatMessage
import alvotor.apps.android.driver.model.ChatMessage.SendStatus
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessageDaoTest {
    private lateinit var database: AbstractAppDatabase
    private lateinit var dao: MessageDao

    @Before
    fun openDatabase() {
        val module = DatabaseModule()
        database = module.createDatabase(RuntimeEnvironment.getApplication())
        dao = module.provideMessageDao(database)
    }

    @After
    fun closeDatabase() = database.close()

    private val start = LocalDateTime.of(2024, 1, 1, 9, 0)

    private fun message(hash: String, minute: Long = 0, read: Boolean = false, status: SendStatus = SendStatus.SENT) =
        ChatMessage(hash, "body $hash", "driver1", read, status, null, "staff1", "Dispatch", start.plusMinutes(minute))

    @Test
    fun upsertInsertsAMessageAndThenReplacesItByHash() = runBlocking {
        dao.upsert(message("h1", status = SendStatus.SENDING))
        // A second upsert with the same hash replaces the row: one message remains, with the later
        // status and its original timestamp.
        dao.upsert(message("h1", status = SendStatus.FAILED))

        val all = dao.observeAll().first()
        assertEquals(listOf("h1" to SendStatus.FAILED), all.map { it.md5Hash to it.sendStatus })
        assertEquals(start, dao.findById("h1")!!.timestamp)
    }

    @Test
    fun unreadCountFallsToZeroWhenMessagesAreMarkedRead() = runBlocking {
        dao.upsert(message("h1"))
        dao.upsert(message("h2", minute = 1))
        // Already read, so only the first two count as unread.
        dao.upsert(message("h3", minute = 2, read = true))
        assertEquals(2, dao.countUnread().first())

        dao.markAllRead()

        assertEquals(0, dao.countUnread().first())
    }

    @Test
    fun removeStaleKeepsTheNewestFiftyMessages() = runBlocking {
        // Inserts fifty-three messages at minutes 0 through 52, on the IO dispatcher.
        withContext(Dispatchers.IO) { (0L until 53L).forEach { dao.insert(message("h$it", minute = it)) } }

        dao.removeStale()

        val kept = dao.observeAll().first()
        assertEquals(50, kept.size)
        // removeStale drops the three oldest, h0 to h2. observeAll lists newest first, so h52
        // comes first and h3 last.
        assertEquals("h52", kept.first().md5Hash)
        assertEquals("h3", kept.last().md5Hash)
    }
}
