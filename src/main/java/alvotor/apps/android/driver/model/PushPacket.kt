/*
 * Turns a push-notification Intent into a typed packet. fromIntent reads the "mode" and "extra"
 * string extras, picks a packet class by mode, and decodes the JSON in extra into that class
 * through toPacket. Missing extras or an unrecognised mode yield null, but JSON that does not fit
 * the chosen class makes the decoder throw instead of returning null.
 */
package alvotor.apps.android.driver.model

import android.content.Intent
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import alvotor.apps.android.driver.data.api.model.FromPacket
import alvotor.apps.android.driver.utils.LocalDateTimeSerializer

sealed class PushPacket {

    @Serializable
    data class DispatchReminder(@SerialName("cartid") val cartID: String): PushPacket()

    @Serializable
    data class OrderUpdate(@SerialName("cartid") val cartID: String): PushPacket()

    @Serializable
    data class NewOrder(@SerialName("cartid") val cartID: String): PushPacket()

    @Serializable
    data class Availability(val status: String): PushPacket()

    @Serializable
    data class OrderReady(@SerialName("cartid") val cartID: String, @SerialName("restid") val restID: String): PushPacket()

    /**
     * Chat messages and alerts share one shape, so callers can read the id, driver, text, sender
     * and time without checking which of the two arrived.
     */
    @Serializable
    sealed class MessagePacket(): PushPacket() {

        abstract val id: String
        abstract val driverID: String
        abstract val message: String
        /**
         * Both subclasses default this to null, so a payload without the field still decodes.
         */
        abstract val fromPacket: FromPacket?
        abstract val time: LocalDateTime

        @Serializable
        data class ChatMessage(
            override val id: String,
            @SerialName("DID") override val driverID: String,
            override val message: String,
            override val fromPacket: FromPacket? = null,
            @SerialName("timestamp")
            @Serializable(LocalDateTimeSerializer::class)
            override val time: LocalDateTime
        ): MessagePacket()

        @Serializable
        data class Alert(
            override val id: String,
            @SerialName("DID") override val driverID: String,
            override val message: String,
            override val fromPacket: FromPacket? = null,
            @SerialName("timestamp")
            @Serializable(LocalDateTimeSerializer::class)
            override val time: LocalDateTime
        ): MessagePacket()

    }

    /**
     * Has no fields, so any JSON object, such as {}, decodes to it.
     */
    @Serializable
    class Logout(): PushPacket()

    companion object IntentParser {

        fun fromIntent(intent: Intent): PushPacket? {
            val mode = intent.getStringExtra("mode") ?: return null
            val data = intent.getStringExtra("extra") ?: return null

            // Each mode string maps to one class; for example, mode "orderready" with extra
            // {"cartid":"7","restid":"3"} gives OrderReady("7", "3").
            return when (mode) {
                "neworder" -> data.toPacket<NewOrder>()
                "orderupdate" -> data.toPacket<OrderUpdate>()
                "dispatchedreminder" -> data.toPacket<DispatchReminder>()
                "alert" -> data.toPacket<MessagePacket.Alert>()
                "chat" -> data.toPacket<MessagePacket.ChatMessage>()
                "availability" -> data.toPacket<Availability>()
                "orderready" -> data.toPacket<OrderReady>()
                "logout" -> data.toPacket<Logout>()
                else -> null
            }
        }

        private inline fun <reified T> String.toPacket(): T {
            // Unknown keys are skipped, so extra fields in a payload do not break decoding; a new
            // Json instance is built on every call.
            return Json { ignoreUnknownKeys = true }.decodeFromString(this)
        }

    }

}
