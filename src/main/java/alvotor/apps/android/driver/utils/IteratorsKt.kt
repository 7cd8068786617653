/*
 * Returns the next element, or null when the iterator is used up instead of throwing.
 */
package alvotor.apps.android.driver.utils

fun <T> Iterator<T>.nextOrNull(): T? =
    when {
        hasNext() -> next()
        else -> null
    }
