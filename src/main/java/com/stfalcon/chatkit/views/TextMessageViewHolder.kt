/*
 * A message row that shows text content. It adds a plain TextView to the base holder's message
 * container, fills it from text content on bind, and colors it by direction on configure. Create
 * holders through inflate, the only place here where the TextView is attached to the container.
 */
package com.stfalcon.chatkit.views

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.chat.databinding.ItemMessageBinding
import app.chat.holder.model.ChatMessage
import app.chat.holder.model.MessageContent
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.messages.MessageStyle

open class TextMessageViewHolder(private val binding: ItemMessageBinding) : MessageViewHolder(binding) {

    /**
     * Created in code rather than from the binding, and sized to wrap its text.
     */
    open val messageText: TextView = TextView(binding.root.context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bind(
        message: ChatMessage,
        position: Int,
        adapter: MessagesListAdapter<out ChatMessage>
    ) {
        // The base binding runs first, so the labels and heights are set before the text.
        super.bind(message, position, adapter)
        (message.content as? MessageContent.TextContent)?.let {
            messageText.text = it.text
            messageContainer.invalidate()
        }
    }

    override fun configure(
        style: MessageStyle,
        adapter: MessagesListAdapter<out ChatMessage>,
        isMessageOutgoing: Boolean
    ) {
        super.configure(style, adapter, isMessageOutgoing)
        configureText(style, isMessageOutgoing)
    }

    open fun configureText(
        style: MessageStyle,
        isMessageOutgoing: Boolean
    ) {
        when(isMessageOutgoing) {
            true -> {
                messageText.setTextColor(style.outgoingTextColor)
                messageText.setLinkTextColor(style.outgoingLinkTextColor)
            }
            else -> {
                messageText.setTextColor(style.incomingTextColor)
                messageText.setLinkTextColor(style.incomingLinkTextColor)
            }
        }
        // Applied for both directions, so links are detected according to the style's mask.
        messageText.autoLinkMask = style.autoLinkMask
    }

    companion object {
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ): TextMessageViewHolder {
            val binding = ItemMessageBinding.inflate(inflater, parent, attachToParent)
            val holder = TextMessageViewHolder(binding = binding)
            holder.messageContainer.addView(holder.messageText)
            return holder
        }
    }



}
