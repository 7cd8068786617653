/*
 * Converts a server ShiftDTO into a Shift, keeping the shift label and status text and parsing the
 * date.
 */
package alvotor.apps.android.driver.model

import alvotor.apps.android.driver.data.api.model.ShiftDTO
import java.time.LocalDate
import java.time.format.DateTimeFormatter

data class Shift(
    val date: LocalDate,
    val shiftHours: String,
    val status: String
) {
    companion object {
        /**
         * ISO_DATE accepts a plain ISO date with an optional offset. Any exception during parsing
         * gives null instead of being thrown.
         */
        private fun parseDate(date: String): LocalDate? =
            try {
                LocalDate.parse(date, DateTimeFormatter.ISO_DATE)
            } catch (e: Exception) {
                null
            }

        /**
         * Convert from server-side data to local model
         */
        fun fromShiftDto(shiftDTO: ShiftDTO): Shift? {
            // A date that fails to parse makes the whole conversion return null, so callers must
            // skip or handle those shifts.
            return parseDate(shiftDTO.shiftDetails.date)?.let { date ->
                Shift(
                    date = date,
                    shiftHours = shiftDTO.shiftDetails.shiftLabel,
                    status = shiftDTO.status
                )
            }
        }
    }
}
