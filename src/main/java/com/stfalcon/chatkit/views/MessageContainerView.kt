/*
 * A FrameLayout whose background follows an AvatarState: assigning style reapplies it at once,
 * clearing the background for None, using a resource or drawable for Placeholder and Ready, or
 * handing the view to a Custom renderer.
 */
package com.stfalcon.chatkit.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.chat.holder.model.AvatarState

open class MessageContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    open var style: AvatarState = AvatarState.None
        set(value) {
            field = value
            // Runs on every assignment, even when the same state is assigned again.
            applyStyle()
        }

    // Applies the current style as background, or hands the container to a custom renderer
    fun applyStyle(): Any? = when(val style = style) {
        AvatarState.None -> { background = null }
        AvatarState.Placeholder -> style.toIconRes()?.let {
            setBackgroundResource(it)
        }
        is AvatarState.Ready -> style.toDrawable(context)?.let {
            background = it
        }
        is AvatarState.Custom -> style.renderer?.invoke(this)
    }
}
