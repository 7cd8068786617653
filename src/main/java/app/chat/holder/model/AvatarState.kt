/*
 * Models how a message's avatar is shown. The cases are no avatar, a placeholder, a ready avatar
 * with a shape and visibility, or a custom renderer. Each state can be turned into a drawable or a
 * drawable resource id.
 */
package app.chat.holder.model

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.chat.R
import com.stfalcon.chatkit.views.MessageContainerView
import kotlin.NoWhenBranchMatchedException

sealed class AvatarState {

    object None : AvatarState()
    object Placeholder : AvatarState()

    /**
     * The shape and visibility start out null and can only be set from inside this class.
     */
    class Ready protected constructor() : AvatarState() {
        var shape : Shape? = null
            private set
        var visibility: Visibility? = null
            private set
    }

    class Custom protected constructor() : AvatarState() {
        var renderer : ((MessageContainerView) -> Nothing)? = null
            private set
    }

    sealed class Visibility {
        object Visible : Visibility()
        object Invisible : Visibility()
    }

    sealed class Shape {
        object Circle : Shape()
        object Square : Shape()
        object Rounded : Shape()
        object Hexagon : Shape()
    }

    /**
     * None yields null. Placeholder loads the placeholder drawable. A Ready state that is
     * Invisible yields the frame bitmap, mirrored according to its shape.
     */
    fun toDrawable(context: Context): Drawable? {
        return when (this) {
            None -> null
            Placeholder -> ContextCompat.getDrawable(context, R.drawable.avatar_placeholder)
            is Custom -> TODO()
            is Ready -> when (this.visibility) {
                Visibility.Visible -> TODO()
                Visibility.Invisible -> {
                    // (flip horizontally, flip vertically) for each shape
                    val (flipHorizontal, flipVertical) = when (this.shape) {
                        Shape.Circle -> Pair(false, true)
                        Shape.Square -> Pair(false, false)
                        Shape.Rounded -> Pair(true, true)
                        Shape.Hexagon -> Pair(true, false)
                        null -> Pair(false, false)
                    }
                    val originalBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.avatar_frame)
                    val flippedBitmap = flip(
                        originalBitmap,
                        flipHorizontal = flipHorizontal,
                        flipVertical = flipVertical,
                    )
                    // When flip gives no bitmap, the result is null.
                    flippedBitmap?.let { BitmapDrawable(context.resources, it) }
                }
                // A Ready state whose visibility was never set fails here.
                null -> throw NoWhenBranchMatchedException()
            }
        }
    }

    fun toIconRes(): Int? {
        return when (this) {
            None -> null
            Placeholder -> R.drawable.avatar_placeholder
            is Custom -> null
            is Ready -> when (this.visibility) {
                Visibility.Visible -> TODO()
                // Unlike toDrawable, this returns the frame resource without applying the
                // per-shape flip.
                Visibility.Invisible -> R.drawable.avatar_frame
                null -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
