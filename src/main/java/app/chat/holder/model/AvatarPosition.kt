/*
 * Describes where an avatar sits beside a message. It combines a horizontal side, which is always
 * Start when only a vertical placement is given, with a vertical placement.
 */
package app.chat.holder.model

class AvatarPosition(
    private val horizontal: Horizontal,
    val vertical: Vertical,
) {
    constructor(vertical: Vertical) : this(
        horizontal = Horizontal.Start,
        vertical = vertical,
    )

    sealed class Vertical {
        object Top : Vertical()
        object Bottom : Vertical()
        object Center : Vertical()
        object Baseline : Vertical()
        object Above : Vertical()
        object Below : Vertical()
        object Overlap : Vertical()
    }

    sealed class Horizontal {
        object Start : Horizontal()
    }

    /**
     * Both axes count, even though horizontal is private. Since the cases are singleton objects,
     * the check amounts to comparing identities.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvatarPosition) return false

        if (horizontal != other.horizontal) return false
        if (vertical != other.vertical) return false

        return true
    }

    /**
     * Mixes the two axes with 31 to match equals, so equal positions always hash alike.
     */
    override fun hashCode(): Int {
        var result = horizontal.hashCode()
        result = 31 * result + vertical.hashCode()
        return result
    }

    override fun toString(): String {
        return "AvatarPosition(horizontal=$horizontal, vertical=$vertical)"
    }
}
