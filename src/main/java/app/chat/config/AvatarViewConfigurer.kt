/*
 * Holds a replaceable callback for styling an avatar TextView from a message and its position; by
 * default it does nothing.
 */
package app.chat.config

import android.widget.TextView
import app.chat.holder.model.ChatMessage

open class AvatarViewConfigurer {

    open var avatarViewConfigurer: (view: TextView, message: ChatMessage, position: Int) -> Unit = { _, _, _ -> }

    open fun setConfigureAvatarView(configureAvatarView: (view: TextView, message: ChatMessage, position: Int) -> Unit) {
        avatarViewConfigurer = configureAvatarView
    }

}
