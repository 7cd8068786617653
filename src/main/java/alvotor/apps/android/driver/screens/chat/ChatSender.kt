/*
 * Represents a chat participant for the chat library's ChatUser interface. Equality is by value
 * over id, name and avatar, so two instances describing the same person compare equal. The
 * companion holds one shared sender for the local driver.
 */
package alvotor.apps.android.driver.screens.chat

import app.chat.holder.model.ChatUser
import alvotor.apps.android.driver.utils.Prefs

class ChatSender(
    id: String,
    name: String,
    val avatar: String?
) : ChatUser {

    override val id: String = id
    override val name: String = name

    companion object {
        /**
         * Built once, on first use of the companion, from the driver id stored at that moment. Its
         * avatar is null.
         */
        private val SELF = ChatSender(id = Prefs.getDriverId(), name = "Me", avatar = null)
        fun getSelf() = SELF
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatSender) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (avatar != other.avatar) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (avatar?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChatSenderViewModel(id=$id, name=$name, avatar=$avatar)"
    }

}
