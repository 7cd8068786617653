/*
 * Message payload kinds, with text as the only one; two TextContent values are equal when their
 * text matches.
 */
package app.chat.holder.model

sealed class MessageContent {

    class TextContent(val text: String) : MessageContent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextContent) return false
            if (text != other.text) return false
            return true
        }

        override fun hashCode(): Int = text.hashCode()
        override fun toString(): String = "Text(text=$text)"
    }

    /**
     * The when covers every subclass of the sealed class, so adding one breaks compilation until
     * it gets an id.
     */
    fun getTypeId(): Int = when (this) {
        is TextContent -> 1
    }
}
