/*
 * A chat image loader that ignores every request, leaving each ImageView as it was for any url,
 * null included.
 */
package alvotor.apps.android.driver.screens.chat

import android.widget.ImageView
import com.stfalcon.chatkit.messages.ImageLoader

/**
 * The chat adapter's image loader. Senders have no avatar images (the avatar is the sender's first
 * letter, set by the fragment), so there is nothing to load.
 */
class MessageImageLoader : ImageLoader {
    override fun loadImage(imageView: ImageView, url: String?) {
    }
}
