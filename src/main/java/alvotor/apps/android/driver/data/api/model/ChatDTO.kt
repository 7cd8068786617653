/*
 * One chat entry for kotlinx.serialization, with its LocalDateTime timestamp converted by
 * LocalDateTimeSerializer.
 */
package alvotor.apps.android.driver.data.api.model

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import alvotor.apps.android.driver.utils.LocalDateTimeSerializer

@Serializable
data class ChatDTO(
    val mid: String,
    val username: String,
    val message: String,
    val staffInfo: StaffInfo? = null,
    @Serializable(with = LocalDateTimeSerializer::class)
    val timestamp: LocalDateTime
) {
    /**
     * Both fields are nullable, and a missing staffInfo decodes to null through its default.
     */
    @Serializable
    data class StaffInfo(
        val name: String?,
        val userid: String?
    )
}
