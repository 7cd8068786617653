// Stand-in for the chat list library fork (com.stfalcon.chatkit.messages), which no registry here
// serves. Written from its callers (the fork's holders in com.stfalcon.chatkit.views and the
// messages screen): the sizes, colours and bubbles of the chat rows, with plain defaults taken from
// the context's display density.
package com.stfalcon.chatkit.messages

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.util.Linkify
import app.chat.holder.model.AvatarPosition

class MessageStyle(context: Context) {
    private val density = context.resources.displayMetrics.density

    private fun dp(value: Int) = (value * density + 0.5f).toInt()

    private fun bubble(color: Int): Drawable = GradientDrawable().apply {
        cornerRadius = dp(16).toFloat()
        setColor(color)
    }

    var avatarWidth = dp(32)
    var avatarHeight = dp(32)
    var avatarPosition = AvatarPosition(AvatarPosition.Vertical.Above)

    var incomingBackground: Drawable? = bubble(Color.rgb(0xEE, 0xEE, 0xEE))
    var incomingPaddingLeft = dp(12)
    var incomingPaddingTop = dp(8)
    var incomingPaddingRight = dp(12)
    var incomingPaddingBottom = dp(8)
    var incomingTextColor = Color.rgb(0x21, 0x21, 0x21)
    var incomingLinkTextColor = Color.rgb(0x15, 0x65, 0xC0)

    var outgoingBackground: Drawable? = bubble(Color.rgb(0x15, 0x65, 0xC0))
    var outgoingPaddingLeft = dp(12)
    var outgoingPaddingTop = dp(8)
    var outgoingPaddingRight = dp(12)
    var outgoingPaddingBottom = dp(8)
    var outgoingTextColor = Color.WHITE
    var outgoingLinkTextColor = Color.WHITE

    var autoLinkMask = Linkify.WEB_URLS or Linkify.PHONE_NUMBERS
}
