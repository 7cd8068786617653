/*
 * Adapts a stored chat message to the chat library's message model, deriving the sender, pending
 * flag and display text at construction. A message carrying both a staff id and a staff name is
 * attributed to that staff member, and any other message to the shared local-driver sender.
 * Equality covers id, sender, time, content, status and selection, so a changed send status makes
 * an item unequal to its older copy.
 */
package alvotor.apps.android.driver.screens.chat

import app.chat.holder.model.ChatUser
import app.chat.holder.model.MessageContent
import alvotor.apps.android.driver.model.ChatMessage
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class MessageItem(message: ChatMessage) : app.chat.holder.model.ChatMessage {
    override val messageId: String = message.md5Hash
    override val createdAt: LocalDateTime = message.timestamp
    override val content: MessageContent = MessageContent.TextContent(message.messageBody)
    val status: ChatMessage.SendStatus = message.sendStatus
    override val user: ChatUser = if (message.staffId != null && message.staffName != null) {
        ChatSender(
            id = message.staffId,
            name = message.staffName,
            avatar = null,
        )
    } else {
        ChatSender.getSelf()
    }
    /**
     * True for every status except SENT. It is a var so callers can change it after construction.
     */
    var isPending: Boolean = status !== ChatMessage.SendStatus.SENT
    private var isSelected: Boolean = false

    fun isSelected(): Boolean = isSelected

    companion object {
        private val timeFormatter = DateTimeFormatter.ofPattern("h:mm a")
        private val dateFormatter = DateTimeFormatter.ofPattern("EEEE, MMM d")
    }

    /**
     * Formatted once at construction, so 14:05 gives "2:05 PM".
     */
    val sentTimeText: String = createdAt.format(timeFormatter)

    fun getDateLabel(): String {
        val messageDateLabel = when {
            // Both bounds are recomputed on each call. A message from two days earlier falls
            // through to the weekday, month and day format.
            createdAt.isAfter(LocalDateTime.now().startOfDay()) -> "Today"
            createdAt.isAfter(LocalDateTime.now().startOfDay().minusDays(1)) -> "Yesterday"
            else -> createdAt.format(dateFormatter)
        }
        return "$messageDateLabel · $sentTimeText"
    }

    override fun equals(other: Any?): Boolean {
        val otherChatMessage = other as? MessageItem

        return otherChatMessage != null &&
                otherChatMessage.messageId == this.messageId &&
                otherChatMessage.user == this.user &&
                otherChatMessage.createdAt == this.createdAt &&
                otherChatMessage.content == this.content &&
                otherChatMessage.status == this.status &&
                otherChatMessage.isSelected() == this.isSelected()
    }
}
