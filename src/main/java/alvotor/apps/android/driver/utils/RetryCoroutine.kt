package alvotor.apps.android.driver.utils

import java.io.IOException
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Only IOException is retried; other exceptions propagate at once. With factor 2.0 the waits would
 * be 5000, 10000, 20000, 25000 ms.
 */
suspend fun <T> retry(
    attempts: Int = Int.MAX_VALUE,
    initialDelay: Long = 5000,    // 5 seconds
    maxDelay: Long = 25000,       // 25 seconds
    factor: Double = 1.0, // First retry (after first try) will be 5 seconds, apply factor 1.0 (no increase from delay)
    tag: String = "Coroutine",
    block: suspend () -> T
): T {
    var currentDelay = initialDelay
    // With attempts of 1 or less, block runs exactly once, with no retry.
    repeat(attempts - 1) {
        try {
            return block()
        } catch (e: IOException) {
            Timber.v("Retrying $tag")
            delay(currentDelay)
            currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
        }
    }
    // Last attempt is outside the try, so its IOException reaches the caller.
    return block()
}
