// Stand-in for the chat list library fork (com.stfalcon.chatkit.messages), which no registry here
// serves. Written from its callers: a RecyclerView ListAdapter of chat messages that makes one
// TextMessageViewHolder per row (the fork's own holders in com.stfalcon.chatkit.views draw it),
// tells incoming from outgoing messages by the sender id, and keeps the label, height, avatar and
// click configurers the holders read on every bind.
package com.stfalcon.chatkit.messages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.config.AvatarViewConfigurer
import app.chat.config.MessageListeners
import app.chat.holder.model.ChatMessage
import com.stfalcon.chatkit.views.MessageContainerView
import com.stfalcon.chatkit.views.MessageViewHolder
import com.stfalcon.chatkit.views.TextMessageViewHolder

/**
 * Messages whose user id equals senderId are outgoing. holderConfig may be null for labels that
 * stay empty until configured; imageLoader is kept for avatar images.
 */
open class MessagesListAdapter<M : ChatMessage>(
    private val senderId: String,
    holderConfig: HolderConfig?,
    val imageLoader: ImageLoader?,
) : ListAdapter<M, MessageViewHolder>(MessageDiff<M>()) {

    val holderConfig: HolderConfig = holderConfig ?: HolderConfig()
    val heightConfig = HeightConfig()
    val avatarViewConfigurer = AvatarViewConfigurer()
    val messageListeners = MessageListeners()

    /** Colours, backgrounds and sizes of the rows; built from the list's context when not set. */
    var style: MessageStyle? = null

    private var recyclerView: RecyclerView? = null
    private var onMessagesAdded: (() -> Unit)? = null

    /** The layout manager of the list this adapter is attached to, if any. */
    val layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView?.layoutManager

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // New messages arrive at position 0, the newest end of the list.
                if (positionStart == 0) onMessagesAdded?.invoke()
            }
        })
    }

    /** Runs whenever messages are inserted at the newest end of the list. */
    fun setOnMessagesAddedListener(listener: () -> Unit) {
        onMessagesAdded = listener
    }

    public override fun getItem(position: Int): M = super.getItem(position)

    /** Makes sure a style exists before rows are configured. */
    fun prepare() {
        if (style == null) {
            recyclerView?.let { style = MessageStyle(it.context) }
        }
    }

    fun listeners(): Listeners = Listeners()

    private fun isOutgoing(message: ChatMessage) = message.user.id == senderId

    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        return message.content.getTypeId() * 2 + if (isOutgoing(message)) OUTGOING else INCOMING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val holder = TextMessageViewHolder.inflate(LayoutInflater.from(parent.context), parent, false)
        if (style == null) style = MessageStyle(parent.context)
        holder.configure(style!!, this, viewType % 2 == OUTGOING)
        return holder
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bind(getItem(position), position, this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /** What the holders call on clicks; message clicks go to messageListeners. */
    inner class Listeners {
        val onItemClick: (View) -> Unit = { }
        val onItemLongClick: (View) -> Boolean = { false }
        val onMessageClick: (ChatMessage) -> Unit
            get() = messageListeners.messageClickListener
        val onMessageLongClick: (MessageContainerView) -> Boolean
            get() = messageListeners.messageLongClickListener
    }

    /** Fills the labels around a message; each configurer gets the message, its position and the label. */
    class HolderConfig {
        var cellTopLabelConfigurer: (ChatMessage, Int, TextView) -> Unit = { _, _, _ -> }
            private set
        var messageTopLabelConfigurer: (ChatMessage, Int, TextView) -> Unit = { _, _, _ -> }
            private set
        var messageBottomLabelConfigurer: (ChatMessage, Int, TextView) -> Unit = { _, _, _ -> }
            private set

        fun setCellTopLabelConfigurer(configurer: (ChatMessage, Int, TextView) -> Unit) {
            cellTopLabelConfigurer = configurer
        }

        fun setMessageTopLabelConfigurer(configurer: (ChatMessage, Int, TextView) -> Unit) {
            messageTopLabelConfigurer = configurer
        }

        fun setMessageBottomLabelConfigurer(configurer: (ChatMessage, Int, TextView) -> Unit) {
            messageBottomLabelConfigurer = configurer
        }
    }

    /**
     * Label heights in pixels per message and position: 0 hides the label, negative values are
     * layout constants (-2 wraps the content). Every label is hidden until a height is set.
     */
    class HeightConfig {
        private var cellTop: (ChatMessage, Int) -> Number = { _, _ -> 0 }
        private var cellBottom: (ChatMessage, Int) -> Number = { _, _ -> 0 }
        private var messageTop: (ChatMessage, Int) -> Number = { _, _ -> 0 }
        private var messageBottom: (ChatMessage, Int) -> Number = { _, _ -> 0 }

        fun cellTopHeight() = cellTop
        fun cellBottomHeight() = cellBottom
        fun messageTopHeight() = messageTop
        fun messageBottomHeight() = messageBottom

        fun setCellTopHeight(height: (ChatMessage, Int) -> Number) {
            cellTop = height
        }

        fun setCellBottomHeight(height: (ChatMessage, Int) -> Number) {
            cellBottom = height
        }

        fun setMessageTopHeight(height: (ChatMessage, Int) -> Number) {
            messageTop = height
        }

        fun setMessageBottomHeight(height: (ChatMessage, Int) -> Number) {
            messageBottom = height
        }
    }

    private class MessageDiff<M : ChatMessage> : DiffUtil.ItemCallback<M>() {
        override fun areItemsTheSame(oldItem: M, newItem: M) = oldItem.messageId == newItem.messageId

        override fun areContentsTheSame(oldItem: M, newItem: M) = oldItem == newItem
    }

    private companion object {
        const val INCOMING = 0
        const val OUTGOING = 1
    }
}
