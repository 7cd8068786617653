package app.chat.config

import android.view.View
import app.chat.holder.model.ChatMessage
import com.stfalcon.chatkit.views.MessageContainerView

/**
 * Defaults do nothing; the long-click defaults return true, which marks the event as consumed.
 */
open class MessageListeners {
    open var messageClickListener: (message: ChatMessage) -> Unit = { _ -> }
    open val messageLongClickListener: (messageView: MessageContainerView) -> Boolean = { _ -> true }
    open val avatarClickListener: (view: View) -> Unit = { _ -> }
    open val avatarLongClickListener: (view: View) -> Boolean = { _ -> true }

    /**
     * Sets a click listener for the message views
     *
     * @param onMessageClick method to call on message click
     */
    open fun setOnMessageClickListener(onMessageClick: (message: ChatMessage) -> Unit) {
        // Replaces the listener, so only the latest message click listener is kept.
        messageClickListener = onMessageClick
    }

}
