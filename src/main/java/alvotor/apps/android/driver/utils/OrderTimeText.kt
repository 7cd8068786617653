/*
 * Builds one label for an order's time, preferring the due time, then the quoted time, then the
 * ordered time, on a 12-hour clock with an AM/PM marker; it returns an empty string when all three
 * are null.
 */
package alvotor.apps.android.driver.utils

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class OrderTimeText(
    private val orderedTime: LocalDateTime?,
    private val dueTime: LocalDateTime?,
    private val quotedTime: LocalDateTime?,
    ) {

    private val formatter = DateTimeFormatter.ofPattern("h:mm a")

    fun timeLabel(): String = when {
            // Example: a due time of 14:05 gives "Time Due: 2:05 PM".
            dueTime != null -> "Time Due: ${formatter.format(dueTime)}"
            quotedTime != null -> "Time Quoted: ${formatter.format(quotedTime)}"
            orderedTime != null -> "Time Ordered: ${formatter.format(orderedTime)}"
            else -> ""
        }
}
