/*
 * Aligns the target item's bottom edge with the list's bottom edge, replacing
 * LinearSmoothScroller's own vertical snap preference on every scroll.
 */
package alvotor.apps.android.driver.screens.chat

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * The scroller the fragment retargets to position 0 before each smooth scroll.
 */
class MessagesSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_END
    }
}
