// Stand-in for the chat list library fork (com.stfalcon.chatkit.messages), which no registry here
// serves. Written from its callers: what the list adapter is given to put avatar images into views.
package com.stfalcon.chatkit.messages

import android.widget.ImageView

fun interface ImageLoader {
    fun loadImage(imageView: ImageView, url: String?)
}
