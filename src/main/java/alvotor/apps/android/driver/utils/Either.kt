/*
 * Holds a left value, a right value, or both at once, and compares by case and then by content.
 */
package alvotor.apps.android.driver.utils

sealed class Either<L, R> {
    class Left<L, R>(val value: L) : Either<L, R>()

    class Right<L, R>(val value: R) : Either<L, R>()

    class BothSides<L, R>(val left: L, val right: R) : Either<L, R>()

    /**
     * Different cases are never equal, even when their contents match.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Left<*, *> -> {
                if (this !is Left) return false
                value == other.value
            }

            is Right<*, *> -> {
                if (this !is Right) return false
                value == other.value
            }

            is BothSides<*, *> -> {
                if (this !is BothSides) return false
                left == other.left && right == other.right
            }

            else -> false

        }
    }

    /**
     * Matches equals, so equal values hash the same; a null content hashes to 0.
     */
    override fun hashCode(): Int = when (this) {
        is Left -> value.hashCode()
        is Right -> value.hashCode()
        is BothSides -> 31 * left.hashCode() + right.hashCode()
    }
}
