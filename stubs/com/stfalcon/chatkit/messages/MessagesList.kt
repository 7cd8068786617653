// Stand-in for the chat list library fork (com.stfalcon.chatkit.messages), which no registry here
// serves. Written from its callers: the list view of the messages screen, a RecyclerView that shows
// a MessagesListAdapter newest message at the bottom.
package com.stfalcon.chatkit.messages

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.holder.model.ChatMessage

class MessagesList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {

    /** The adapter's item 0 is the newest message, so the layout runs from the bottom up. */
    fun <M : ChatMessage> setAdapter(adapter: MessagesListAdapter<M>) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        super.setAdapter(adapter)
    }
}
