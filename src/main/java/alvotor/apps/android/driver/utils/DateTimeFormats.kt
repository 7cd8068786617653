/*
 * Shared second-precision local timestamp format with a literal T.
 */
package alvotor.apps.android.driver.utils

import java.time.format.DateTimeFormatter

val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
