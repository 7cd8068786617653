// Stand-in for the chat list library fork (com.stfalcon.chatkit.messages), which no registry here
// serves. Written from its callers: the input row of the messages screen, a text field and a send
// button; a send hands the text to the input listener and clears the field when it accepts it.
package com.stfalcon.chatkit.messages

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

class MessageInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    fun interface InputListener {
        /** Returns true when the input was taken, which clears the field. */
        fun onSubmit(input: CharSequence): Boolean
    }

    val inputEditText = EditText(context).apply {
        hint = "Type a message"
    }
    val sendButton = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_send)
        contentDescription = "Send"
    }

    private var inputListener: InputListener? = null

    init {
        orientation = HORIZONTAL
        addView(inputEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(sendButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        sendButton.setOnClickListener { submit() }
    }

    fun setInputListener(listener: InputListener?) {
        inputListener = listener
    }

    private fun submit() {
        val text = inputEditText.text
        // Blank input is not sent.
        if (text.isNullOrBlank()) return
        if (inputListener?.onSubmit(text) == true) {
            inputEditText.setText("")
        }
    }
}
