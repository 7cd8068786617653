/*
 * A chat message: its id, content, creation time and sender.
 */
package app.chat.holder.model

import java.time.LocalDateTime

interface ChatMessage {
    val messageId: String
    val content: MessageContent
    val createdAt: LocalDateTime
    val user: ChatUser
}
