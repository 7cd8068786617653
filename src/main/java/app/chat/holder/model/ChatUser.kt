/*
 * Contract for a message sender: a stable id and a display name that implementers supply.
 */
package app.chat.holder.model

/**
 * The sender of a message: an id that tells senders apart and the name shown with their messages.
 */
interface ChatUser {
    val id: String
    val name: String
}
