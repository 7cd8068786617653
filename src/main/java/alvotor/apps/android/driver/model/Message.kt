/*
 * Builds ChatMessage values from three sources: a push packet, a server chat DTO, or text the
 * driver types. Each factory gets md5Hash from the shared computeHash over the body and timestamp,
 * so the same body and time give the same hash whichever path built the message. Incoming messages
 * start unread and SENT, with the server id and optional staff details. Messages the driver writes
 * start read and NEW, with no server id or staff.
 */
package alvotor.apps.android.driver.model

import alvotor.apps.android.driver.data.api.model.ChatDTO
import alvotor.apps.android.driver.utils.formatter
import java.security.MessageDigest
import java.time.LocalDateTime

/**
 * A chat message exchanged between a driver and staff
 */
data class ChatMessage(
    val md5Hash: String,
    val messageBody: String,
    val driverId: String,
    val read: Boolean,
    val sendStatus: SendStatus,
    val serverMessageId: String?,
    val staffId: String?,
    val staffName: String?,
    val timestamp: LocalDateTime
) {

    companion object {
        // Uppercase hex MD5 of the message body followed by the formatted timestamp
        private fun computeHash(messageBody: String, timestamp: LocalDateTime): String {
            val md5 = MessageDigest.getInstance("MD5")
            // Each digest byte becomes two uppercase hex digits, so the 16-byte MD5 gives a
            // 32-character string. The timestamp goes through the shared formatter first, so any
            // detail the formatter leaves out does not change the hash.
            return md5.digest("$messageBody${formatter.format(timestamp)}".toByteArray())
                .joinToString("") { "%02X".format(it) }
        }

        /**
         * Convert from message received over push
         */
        fun fromPushPacket(message: PushPacket.MessagePacket) = ChatMessage(
            md5Hash = computeHash(message.message, message.time),
            messageBody = message.message,
            driverId = message.driverID,
            read = false,
            sendStatus = SendStatus.SENT,
            serverMessageId = message.id,
            staffId = message.fromPacket?.userID,
            staffName = message.fromPacket?.name,
            timestamp = message.time
        )

        /**
         * Convert from message downloaded from server
         */
        fun fromChatDto(message: ChatDTO) = ChatMessage(
            md5Hash = computeHash(message.message, message.timestamp),
            messageBody = message.message,
            driverId = message.username,
            read = false,
            sendStatus = SendStatus.SENT,
            serverMessageId = message.mid,
            staffId = message.staffInfo?.userid,
            staffName = message.staffInfo?.name,
            timestamp = message.timestamp
        )

        /**
         * Create local message specified by driver (from app)
         */
        fun create(message: String, driverId: String): ChatMessage {
            // The time is read once, so the hash and the stored timestamp come from the same
            // instant.
            val timestamp = LocalDateTime.now()
            return ChatMessage(
                md5Hash = computeHash(message, timestamp),
                messageBody = message,
                driverId = driverId,
                read = true,
                sendStatus = SendStatus.NEW,
                serverMessageId = null,
                staffId = null,
                staffName = null,
                timestamp = timestamp
            )
        }
    }

    /**
     * create sets NEW and both conversion factories set SENT; nothing in this class sets SENDING
     * or FAILED.
     */
    enum class SendStatus {
        NEW, SENDING, FAILED, SENT
    }
}
