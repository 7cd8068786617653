/*
 * Base view holder for list rows bound to one kind of chat message.
 */
package app.chat.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.chat.holder.model.ChatMessage

abstract class MessageHolder<Message : ChatMessage>(itemView: View) : RecyclerView.ViewHolder(itemView)
