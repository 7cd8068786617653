/*
 * RecyclerView decoration that gives every item the same inset on all four sides, taken from a
 * pixel count or a dimension resource.
 */
package alvotor.apps.android.driver.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * The dimension is rounded to whole pixels; adjacent items sit twice the spacing apart.
     */
    constructor(context: Context, dimenRes: Int) : this(context.resources.getDimensionPixelSize(dimenRes))

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.run {
            top = spacing
            left = spacing
            right = spacing
            bottom = spacing
        }
    }
}
