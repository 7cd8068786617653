/*
 * Carries a shift's date and label, with the label read from the JSON key shift_label.
 */
package alvotor.apps.android.driver.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ShiftDetailsDTO(
    @SerialName("date")
    val date: String,
    @SerialName("shift_label")
    val shiftLabel: String
)
