/*
 * Chat call result where chatlog, errorcode and message may be missing and then decode as null.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.model.PushPacket

@Serializable
data class ChatResponse(
    val result: Int,
    val chatlog: List<PushPacket.MessagePacket.ChatMessage>? = null,
    @SerialName("errorcode") val errorCode: Int? = null,
    val message: String? = null
)
