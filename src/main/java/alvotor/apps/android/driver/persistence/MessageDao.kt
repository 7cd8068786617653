/*
 * Declares the reads and writes on stored chat messages; every member but insertServerMessages is
 * abstract, and insertServerMessages is built only from findById, updateServerId and insert.
 */
package alvotor.apps.android.driver.persistence

import kotlinx.coroutines.flow.Flow
import alvotor.apps.android.driver.model.ChatMessage

interface MessageDao {
    fun observeAll(): Flow<List<ChatMessage>>

    suspend fun findById(id: String): ChatMessage?

    fun countUnread(): Flow<Int>

    fun insert(message: ChatMessage)

    suspend fun update(message: ChatMessage)

    suspend fun updateServerId(serverMessageId: String, md5Hash: String)

    suspend fun markAllRead()

    suspend fun deleteAll()

    suspend fun removeStale()

    fun markSendingFailed()

    suspend fun upsert(message: ChatMessage)

    /**
     * Each incoming message is looked up by its md5Hash, not its server ID. A message already
     * stored, for example one saved locally before the server answered, only gets the server ID
     * attached, and only if that ID is non-null. Any hash not found is inserted whole.
     */
    suspend fun insertServerMessages(messages: List<ChatMessage>) {
        messages.forEach { message ->
            val existing = findById(message.md5Hash)
            if (existing != null) {
                // Already stored: only update the server ID
                message.serverMessageId?.let { serverId ->
                    updateServerId(serverId, message.md5Hash)
                }
            } else {
                insert(message)
            }
        }
    }
}
