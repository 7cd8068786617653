/*
 * Serializable wrapper that pairs shift details, read from the shift_details key, with a status
 * string.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class ShiftDTO(
    @SerialName("shift_details") val shiftDetails: ShiftDetailsDTO,
    val status: String
)
