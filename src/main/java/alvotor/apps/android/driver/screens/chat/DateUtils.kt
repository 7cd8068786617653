/*
 * Truncates a date-time to midnight of the same day, so 14:32:10.5 becomes 00:00:00.
 */
package alvotor.apps.android.driver.screens.chat

import java.time.LocalDateTime

fun LocalDateTime.startOfDay(): LocalDateTime {
    return this.withHour(0)
        .withMinute(0)
        .withSecond(0)
        .withNano(0)
}
