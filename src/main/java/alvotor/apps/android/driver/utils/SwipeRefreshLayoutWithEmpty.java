/*
 * A SwipeRefreshLayout whose ViewGroup child holds an empty view and a content view.
 * Pull-to-refresh starts only when whichever of the two is showing is scrolled to its top.
 */
package alvotor.apps.android.driver.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutWithEmpty extends SwipeRefreshLayout {

    private ViewGroup container;

    public SwipeRefreshLayoutWithEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches the first ViewGroup child on first use. Throws if there is no such child or if it has
     * anything other than exactly two children.
     */
    private ViewGroup getContainer() {
        if (container != null) return container;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewGroup) {
                container = (ViewGroup) getChildAt(i);
                if (container.getChildCount() != 2) {
                    throw new RuntimeException("Container must have an empty view and content view");
                }
                break;

            }
        }
        if (container == null) {
            throw new RuntimeException("Container view not found");
        }
        return container;

    }

    // Checks the visible child (content or empty view) for upward scrolling
    @Override
    public boolean canChildScrollUp() {
        ViewGroup container = getContainer();
        if (container == null) return false;
        View child = container.getChildAt(0);
        // Child 0 is checked when it is visible, otherwise child 1; passing -1 asks whether that
        // view can still scroll up.
        if (child.getVisibility() != View.VISIBLE) {
            child = container.getChildAt(1);
        }

        return child.canScrollVertically(-1);
    }
}
