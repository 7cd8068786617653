/*
 * Resolves colors, pixel dimensions, drawables and theme attributes through the context it is
 * built with, for use by subclasses.
 */
package app.chat.holder

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.chat.R

internal abstract class AttributeReader protected constructor(
    private val context: Context,
    private val attrs: AttributeSet,
) {
    private val resources: Resources = context.resources

    protected fun getColor(@ColorRes resId: Int): Int {
        return ContextCompat.getColor(context, resId)
    }

    /**
     * The dimension is converted to whole pixels; a non-zero size never rounds down to zero.
     */
    protected fun getDimension(@DimenRes resId: Int): Int {
        return resources.getDimensionPixelSize(resId)
    }

    protected fun getDrawable(@DrawableRes resId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resId)
    }

    /**
     * Uses the theme's accent color as the default color.
     */
    protected fun getDefaultColor(): Int {
        return getStyledColor(R.attr.colorAccent)
    }

    /**
     * Asks for a single attribute, so the color sits at index 0; it falls back to 0 when the
     * attribute is unset.
     */
    protected fun getStyledColor(@AttrRes attr: Int): Int {
        val typedValue = TypedValue()

        val typedArray = context.obtainStyledAttributes(
            typedValue.data, intArrayOf(attr),
        )

        val color = typedArray.getColor(0, 0)

        // The color must be read before recycling, because a recycled TypedArray must not be read
        // again.
        typedArray.recycle()

        return color
    }

    protected fun loadDrawable(@DrawableRes resId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resId)
    }
}
