package alvotor.apps.android.driver.model

import alvotor.apps.android.driver.data.api.model.ChatDTO
import alvotor.apps.android.driver.utils.DateTimeFormats
import java.security.MessageDigest
import java.time.LocalDateTime

/**
 * A chat message exchanged between a driver and staff
 */
data class Message(
    val md5Hash: String,
    val messageBody: String,
    val driverID: String,
    val read: Boolean,
    val sendStatus: SendStatus,
    val serverMessageID: String?,
    val staffID: String?,
    val staffName: String?,
    val timestamp: LocalDateTime
) {

    companion object {
        // Uppercase hex MD5 of the message body followed by the formatted timestamp
        private fun computeHash(messageBody: String, timestamp: LocalDateTime): String {
            // Each call gets its own digest, so no digest state is shared between threads.
            val md5 = MessageDigest.getInstance("MD5")
            // The timestamp is part of the input, so identical text sent at different times hashes
            // differently; 16 digest bytes become 32 hex characters.
            return md5.digest("$messageBody${DateTimeFormats.formatter.format(timestamp)}".toByteArray())
                .joinToString("") { "%02X".format(it) }
        }

        /**
         * Convert from message received over push
         */
        fun fromPushPacket(message: PushPacket.MessagePacket) = Message(
            md5Hash = computeHash(message.message, message.timestamp),
            messageBody = message.message,
            driverID = message.driverId,
            read = false,
            sendStatus = SendStatus.SENT,
            serverMessageID = message.id,
            staffID = message.fromPacket?.userid,
            staffName = message.fromPacket?.name,
            timestamp = message.timestamp
        )

        /**
         * Convert from message downloaded from server
         */
        fun fromChatDto(message: ChatDTO) = Message(
            md5Hash = computeHash(message.message, message.timestamp),
            messageBody = message.message,
            driverID = message.username,
            read = false,
            sendStatus = SendStatus.SENT,
            serverMessageID = message.mid,
            staffID = message.staffInfo?.userid,
            staffName = message.staffInfo?.name,
            timestamp = message.timestamp
        )

        /**
         * Create local message specified by driver (from app)
         */
        fun createMessage(message: String, driverID: String): Message {
            // Read the clock once so the stored timestamp and the hash input always match.
            val timestamp = LocalDateTime.now()
            // Messages written by the driver start read; those from push or the server start
            // unread.
            return Message(
                md5Hash = computeHash(message, timestamp),
                messageBody = message,
                driverID = driverID,
                read = true,
                sendStatus = SendStatus.NEW,
                serverMessageID = null,
                staffID = null,
                staffName = null,
                timestamp = timestamp
            )
        }
    }

    /**
     * Messages from push or the server start as SENT; locally created ones start as NEW.
     */
    enum class SendStatus {
        NEW, SENDING, FAILED, SENT
    }
}
