/*
 * Mirrors a bitmap around its center. For a 100-pixel width, the center is 50, so x=10 maps to 90;
 * the result is returned as a new filtered bitmap.
 */
package app.chat.holder.model

import android.graphics.Bitmap
import android.graphics.Matrix

internal fun flip(source: Bitmap, flipHorizontal: Boolean, flipVertical: Boolean): Bitmap? {
    val matrix = Matrix()

    val xScale = if (flipHorizontal) -1f else 1f
    val yScale = if (flipVertical) -1f else 1f
    val cx = source.width / 2f
    val cy = source.height / 2f
    matrix.postScale(xScale, yScale, cx, cy)

    return Bitmap.createBitmap(
        source, 0, 0, source.width, source.height, matrix, true,
    )
}
