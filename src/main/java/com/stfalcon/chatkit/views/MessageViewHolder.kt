/*
 * A message row holder built from ItemMessageBinding whose behavior is driven by the adapter
 * passed in. configure sets the direction-dependent layout, avatar placement, background, padding
 * and click listeners. bind records the message, lets adapter-supplied configurers fill the avatar
 * and labels, then sizes or hides each label. The container's click listener reads currentMessage,
 * so a message click only reaches the adapter after bind has run. Subclasses extend both steps and
 * add their content views to messageContainer.
 */
package com.stfalcon.chatkit.views

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewbinding.ViewBinding
import app.chat.R
import app.chat.databinding.ItemMessageBinding
import app.chat.holder.MessageHolder
import app.chat.holder.model.AvatarPosition
import app.chat.holder.model.ChatMessage
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.messages.MessageStyle

open class MessageViewHolder(
    private val binding: ItemMessageBinding
) : MessageHolder<ChatMessage>(binding.root), ViewBinding by binding {

    /**
     * Set by bind and read by the container click listener; it stays null until the first bind.
     */
    open var currentMessage: ChatMessage? = null

    open val avatar: TextView = binding.avatar
    open val cellTopLabel: TextView = binding.cellTopLabel
    open val messageTopLabel: TextView = binding.messageTopLabel
    open val messageContainer: MessageContainerView = binding.messageContainer
    open val messageBottomLabel: TextView = binding.messageBottomLabel
    open val cellBottomLabel: TextView = binding.cellBottomLabel

    open fun bind(
        message: ChatMessage,
        position: Int,
        adapter: MessagesListAdapter<out ChatMessage>
    ) {
        currentMessage = message
        // The adapter is prepared before any of its configurers or height functions are read
        // below.
        adapter.prepare()
        val heightCalculator = adapter.heightConfig

        //bind content
        adapter.avatarViewConfigurer.avatarViewConfigurer.invoke(avatar, message, position)
        adapter.holderConfig.cellTopLabelConfigurer.invoke(message, position, cellTopLabel)
        adapter.holderConfig.messageTopLabelConfigurer.invoke(message, position, messageTopLabel)
        adapter.holderConfig.messageBottomLabelConfigurer.invoke(message, position, messageBottomLabel)


        //determine label heights
        heightCalculator.cellTopHeight()
            .invoke(message, position)
            .toInt()
            .let {
                // The label's height comes from the adapter's function for this slot. A nonzero
                // value is written to the params as is (so -2 would mean WRAP_CONTENT) and shows
                // the label. A value of 0 hides the label with GONE and leaves the old height
                // untouched. A fractional result is truncated by toInt, so 0.9 becomes 0 and hides
                // the label.
                val params = cellTopLabel.layoutParams
                if (it != 0) {
                    params.height = it
                    cellTopLabel.visibility = View.VISIBLE
                } else {
                    cellTopLabel.visibility = View.GONE
                }
                // Reassigning the params makes the view request a layout with the new height.
                cellTopLabel.layoutParams = params

            }

        heightCalculator.cellBottomHeight()
            .invoke(message, position)
            .toInt()
            .let {
                // The cell top label rule applies here too: 0 hides the label, and any other value
                // sets its height.
                val params = cellBottomLabel.layoutParams
                if (it != 0) {
                    params.height = it
                    cellBottomLabel.visibility = View.VISIBLE
                } else {
                    cellBottomLabel.visibility = View.GONE
                }
                cellBottomLabel.layoutParams = params

            }

        heightCalculator.messageTopHeight()
            .invoke(message, position)
            .toInt()
            .let {
                // The same rule applies to the label directly above the message container.
                val params = messageTopLabel.layoutParams
                if (it != 0) {
                    params.height = it
                    messageTopLabel.visibility = View.VISIBLE
                } else {
                    messageTopLabel.visibility = View.GONE
                }
                messageTopLabel.layoutParams = params

            }

        heightCalculator.messageBottomHeight()
            .invoke(message, position)
            .toInt()
            .let {
                // The same rule applies to the label directly below the message container.
                val params = messageBottomLabel.layoutParams
                if (it != 0) {
                    params.height = it
                    messageBottomLabel.visibility = View.VISIBLE
                } else {
                    messageBottomLabel.visibility = View.GONE
                }
                messageBottomLabel.layoutParams = params
            }
    }

    /**
     * Styling runs before the listeners are attached. Each listener calls adapter.listeners() when
     * it fires, so it uses whatever handlers the adapter returns at click time.
     */
    open fun configure(
        style: MessageStyle,
        adapter: MessagesListAdapter<out ChatMessage>,
        isMessageOutgoing: Boolean
    ) {
        configureAvatar(style, isMessageOutgoing)
        configureMessageContainer(style, isMessageOutgoing)

        binding.root.setOnClickListener {
            adapter.listeners().onItemClick.invoke(it)
        }

        binding.root.setOnLongClickListener {
            // A long press on the row reports the message container, not the row, to the adapter;
            // the handler's Boolean result decides whether the press is consumed.
            adapter.listeners().onItemLongClick.invoke(binding.messageContainer)
        }

        binding.messageContainer.setOnClickListener {
            // Does nothing until bind has set a message.
            currentMessage?.let {
                adapter.listeners().onMessageClick.invoke(it)
            }
        }

        binding.messageContainer.setOnLongClickListener {
            adapter.listeners().onMessageLongClick.invoke(binding.messageContainer)
        }
    }

    open fun configureAvatar(style: MessageStyle, isMessageOutgoing: Boolean) {
        // Outgoing rows keep the avatar params from the layout unchanged.
        if (isMessageOutgoing) return

        val params = avatar.layoutParams as ConstraintLayout.LayoutParams
        val width = style.avatarWidth
        val height = style.avatarHeight
        // Sizing and anchoring apply only when both dimensions are positive. For example, 40×40 is
        // applied, while 40×0 leaves the avatar as laid out.
        if (width > 0 && height > 0) {
            params.width = width
            params.height = height
            // Each case sets only one or two constraints, and others already in the params stay as
            // they were. Baseline ties both the top and the bottom to the container, which centres
            // the avatar on it.
            when (style.avatarPosition.vertical) {
                AvatarPosition.Vertical.Top -> params.topToTop = R.id.cellTopLabel
                AvatarPosition.Vertical.Bottom -> params.topToTop = R.id.messageTopLabel
                AvatarPosition.Vertical.Center -> params.topToTop = R.id.messageContainer
                AvatarPosition.Vertical.Baseline -> {
                    params.topToTop = R.id.messageContainer
                    params.bottomToBottom = R.id.messageContainer
                }
                AvatarPosition.Vertical.Above -> params.bottomToBottom = R.id.messageContainer
                AvatarPosition.Vertical.Below -> params.bottomToBottom = R.id.messageBottomLabel
                AvatarPosition.Vertical.Overlap -> params.bottomToBottom = R.id.cellBottomLabel
            }
            avatar.layoutParams = params
            avatar.textAlignment = View.TEXT_ALIGNMENT_CENTER
            avatar.gravity = Gravity.CENTER
        }
    }

    open fun configureMessageContainer(style: MessageStyle, isMessageOutgoing: Boolean) {
        // The cast requires messageContainer to sit directly inside a ConstraintLayout.
        val params = messageContainer.layoutParams as ConstraintLayout.LayoutParams
        when(isMessageOutgoing) {
            true -> {
                // An outgoing container is anchored to the parent's end with bias 1.0. A container
                // narrower than the space between leftGuideline and the end therefore sits flush
                // at the end. rightToLeft is cleared so it no longer pulls on the right edge.
                params.rightToLeft = ConstraintSet.UNSET
                params.endToEnd = ConstraintSet.PARENT_ID
                params.horizontalBias = 1.0F
                params.startToEnd = R.id.leftGuideline

                messageContainer.background = style.outgoingBackground
                messageContainer.setPadding(
                    style.outgoingPaddingLeft,
                    style.outgoingPaddingTop,
                    style.outgoingPaddingRight,
                    style.outgoingPaddingBottom
                )
            }
            else -> {
                // An incoming container starts after the avatar and is bounded by rightGuideline.
                // Bias 0.0 keeps a narrow container against the avatar.
                params.startToEnd = R.id.avatar
                params.leftToRight = ConstraintSet.UNSET
                params.horizontalBias = 0.0F
                params.endToStart = R.id.rightGuideline

                messageContainer.background = style.incomingBackground
                messageContainer.setPadding(
                    style.incomingPaddingLeft,
                    style.incomingPaddingTop,
                    style.incomingPaddingRight,
                    style.incomingPaddingBottom
                )
            }
        }

        // Reassigning the params triggers a layout with the updated constraints.
        messageContainer.layoutParams = params
    }
}
