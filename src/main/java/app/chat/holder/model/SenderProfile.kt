/*
 * Contract for sender display data: a name plus an avatar image address, both non-null strings.
 */
package app.chat.holder.model

/**
 * Sender details shown with a message: a display name and an avatar image address.
 */
interface SenderProfile {
    val avatarUrl: String
    val name: String
}
