/*
 * Shows a chat thread in a ChatKit MessagesListAdapter that is fed from the view model's message
 * list, and passes typed text and resend requests back to the view model. onViewCreated builds the
 * adapter and then registers per-position callbacks that decide whether avatars, date dividers,
 * sender names and send-status labels appear. Those callbacks look at the neighbouring item
 * through isLastInGroup and isLastOfSender. observeMessages runs last, once the adapter exists,
 * because its observer submits each list to the adapter and then marks messages as read.
 */
package alvotor.apps.android.driver.screens.chat

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import app.chat.holder.model.ChatMessage as Message
import com.stfalcon.chatkit.messages.MessagesListAdapter
import alvotor.apps.android.driver.R
import alvotor.apps.android.driver.UiHelper
import alvotor.apps.android.driver.databinding.FragmentMessagesBinding
import alvotor.apps.android.driver.model.ChatMessage
import alvotor.apps.android.driver.utils.viewBinding

/**
 * Every configurer below reads messagesListAdapter, so all of them depend on the adapter being
 * assigned in onViewCreated first.
 */
class MessagesFragment : MessagesFragmentBase(R.layout.fragment_messages) {
    private val viewModel by viewModels<MessagesViewModel>()
    private val messageFragmentBinding by viewBinding(FragmentMessagesBinding::bind)
    /**
     * This is assigned early in onViewCreated; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var messagesListAdapter: MessagesListAdapter<MessageItem>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // Setup Adapter
        val smoothScroller = MessagesSmoothScroller(context)
        // isOwnMessage compares senders against this same driverId, so both must use the same id.
        messagesListAdapter = MessagesListAdapter<MessageItem>(viewModel.driverId, null, MessageImageLoader())
        // The one scroller instance is reused for every added batch, and its target is reset to
        // position 0 each time so the list returns to that end.
        messagesListAdapter.setOnMessagesAddedListener {
            smoothScroller.targetPosition = 0

            // If the adapter has no layout manager yet, the safe call skips the scroll.
            messagesListAdapter.layoutManager?.startSmoothScroll(smoothScroller)
        }
        messageFragmentBinding.messagesList.apply {
            setAdapter(messagesListAdapter)
        }

        // Setup Input Field
        messageFragmentBinding.messageInput.setInputListener {
            // The listener returns true for any text, so every submission is reported as accepted.
            sendMessage(it.toString())

            true
        }

        // Show User Avatars for first message in stack from a user
        messagesListAdapter.avatarViewConfigurer.setConfigureAvatarView { avatarView: TextView, message: Message, position: Int ->
            if (isOwnMessage(message) || !isLastOfSender(message, position)) {
                // Cells are recycled, so a hidden avatar must be cleared explicitly, or the letter
                // and circle from an earlier binding would remain.
                avatarView.setBackgroundResource(0)
                avatarView.text = ""
            } else {
                avatarView.setBackgroundResource(R.drawable.avatar_circle)
                // The name must not be empty, because first() throws on an empty string; for
                // example, "maria" gives "M".
                avatarView.text = message.user.name.first().toString().uppercase()
                avatarView.setTextColor(Color.WHITE)
                avatarView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                avatarView.gravity = Gravity.CENTER
            }
        }

        // Show Date in Center Divider
        messagesListAdapter.heightConfig.setCellTopHeight { message: Message, position: Int ->
            if (isLastInGroup(message, position)) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        }
        // Items that are not MessageItem leave the label untouched, since getDateLabel exists only
        // on MessageItem.
        messagesListAdapter.holderConfig.setCellTopLabelConfigurer { message: Message, position: Int, textView: TextView ->
            val item = message as? MessageItem ?: return@setCellTopLabelConfigurer
            // Only the cell that closes a day gets text, which matches the height callback that
            // collapses the label to 0 everywhere else.
            if (isLastInGroup(message, position)) {
                textView.text = item.getDateLabel()
                textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
        }

        // Own messages never show a sender name; incoming ones show it only where the sender's run
        // of messages ends.
        messagesListAdapter.heightConfig.setMessageTopHeight { message: Message, position: Int ->
            when {
                isOwnMessage(message) -> 0
                isLastOfSender(message, position) -> ViewGroup.LayoutParams.WRAP_CONTENT
                else -> 0
            }
        }
        messagesListAdapter.holderConfig.setMessageTopLabelConfigurer { message: Message, position: Int, textView: TextView ->
            if (!isOwnMessage(message) && isLastOfSender(message, position)) {
                textView.text = message.user.name
                messagesListAdapter.style?.let { textView.setTextColor(it.incomingTextColor) }
                // The left padding moves the name past the avatar column. For example, avatarWidth
                // 40px at density 2 gives 40 + 16 = 56px.
                textView.setPadding(
                    (messagesListAdapter.style?.avatarWidth ?: 0) + UiHelper.dpToPx(requireContext(), 8f).toInt(),
                    textView.paddingTop,
                    textView.paddingRight,
                    UiHelper.dpToPx(requireContext(), 1f).toInt()
                )
            }
        }

        // Handle Pending
        messagesListAdapter.heightConfig.setMessageBottomHeight { message: Message, _: Int -> if ((message as? MessageItem)?.isPending == true) ViewGroup.LayoutParams.WRAP_CONTENT else 0 }
        // The colours are resolved once and captured by the bottom-label closure, rather than
        // being looked up again on every bind.
        val colorGreen = resources.getColor(R.color.themeGreen)
        val colorRed = resources.getColor(R.color.themeRed)
        val colorGray = resources.getColor(R.color.gray_8)
        messagesListAdapter.holderConfig.setMessageBottomLabelConfigurer { message: Message, _: Int, textview: TextView ->
            val item = message as? MessageItem ?: return@setMessageBottomLabelConfigurer
            // Non-pending items get no label, and their bottom height is already 0.
            if (item.isPending) {
                textview.text = item.sentTimeText
                messagesListAdapter.style?.let { textview.setTextColor(it.incomingTextColor) }
                if (isOwnMessage(message)) {
                    // This is a var because the FAILED branch swaps in a different drawable.
                    // mutate() keeps the colour filter off other drawables that share the same
                    // resource state.
                    var icon: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_check, null)
                    when (item.status) {
                        ChatMessage.SendStatus.NEW -> icon?.mutate()?.setColorFilter(colorGray, PorterDuff.Mode.SRC_IN)
                        ChatMessage.SendStatus.SENDING -> icon?.mutate()?.setColorFilter(colorGray, PorterDuff.Mode.SRC_IN)
                        ChatMessage.SendStatus.SENT -> icon?.mutate()?.setColorFilter(colorGreen, PorterDuff.Mode.SRC_IN)
                        ChatMessage.SendStatus.FAILED -> {
                            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_letter_x, null)
                            icon?.mutate()?.setColorFilter(colorRed, PorterDuff.Mode.SRC_IN)
                            // A failed send replaces the time with a retry prompt, which matches
                            // the click handler that resends only FAILED own messages.
                            textview.text = getString(R.string.tap_to_retry)
                        }
                    }
                    // If the drawable lookup returned null, no end icon is drawn.
                    textview.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
                    textview.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
                    textview.setPadding(textview.paddingLeft, UiHelper.dpToPx(requireContext(), 1f).toInt(), textview.paddingRight, textview.paddingBottom)
                } else {
                    textview.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    // Incoming labels are indented by the incoming padding plus the avatar width,
                    // so they line up under the bubble and not under the avatar.
                    textview.setPadding(
                        (messagesListAdapter.style?.incomingPaddingLeft ?: 0) + (messagesListAdapter.style?.avatarWidth ?: 0),
                        UiHelper.dpToPx(requireContext(), 1f).toInt(),
                        textview.paddingRight,
                        textview.paddingBottom
                    )
                }
            }
        }

        // Resend own failed messages when clicked
        messagesListAdapter.messageListeners.setOnMessageClickListener { message: Message ->
            if (message is MessageItem && isOwnMessage(message) && message.status == ChatMessage.SendStatus.FAILED) {
                // Other users' messages, and own messages in any state other than FAILED, ignore
                // clicks.
                viewModel.requestResend(message)
            }
        }

        // This runs after all configurers are registered, so the first submitted list is bound
        // with the full setup.
        observeMessages()
    }

    private fun observeMessages() {
        viewModel.messages.observe(viewLifecycleOwner) { messages: List<MessageItem> ->
            messagesListAdapter.submitList(messages)
            // Every emission marks messages read, including updates that change only send status.
            viewModel.setMessageToRead()
        }
    }

    private fun isOwnMessage(message: Message): Boolean {
        // A message whose user id equals driverId counts as own; every other message is treated as
        // incoming.
        return message.user.id == viewModel.driverId
    }

    // True for the last item, or when the next item is dated before this message's date
    private fun isLastInGroup(message: Message, position: Int): Boolean {
        // The last item has no successor, and this check keeps getItem(position + 1) within the list.
        if (position == messagesListAdapter.itemCount - 1) {
            return true
        }
        // Example: if this message is at 14:00 on one day and the next item is at 23:00 on the
        // previous day, that item is before the start of this day and the result is true. If the
        // next item is at 09:00 on the same day, the result is false.
        return messagesListAdapter.getItem(position + 1).createdAt.isBefore(message.createdAt.startOfDay())
    }

    // True for the last item, or when the next item comes from another user
    private fun isLastOfSender(message: Message, position: Int): Boolean {
        // Returning here keeps getItem(position + 1) inside the list.
        if (position == messagesListAdapter.itemCount - 1) {
            return true
        }
        // Example: with positions 0 and 1 from user A and position 2 from user B, position 1
        // returns true and position 0 returns false.
        return messagesListAdapter.getItem(position + 1).user.id != message.user.id
    }

    private fun sendMessage(messageText: String) {
        // The text is passed on as is; there is no trimming or empty check at this point.
        viewModel.sendMessage(messageText)
    }

}
