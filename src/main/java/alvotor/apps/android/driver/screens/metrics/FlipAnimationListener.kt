package alvotor.apps.android.driver.screens.metrics

import android.animation.ValueAnimator
import android.view.View

/**
 * Animates a card flip from a front view to a back view.
 */
class FlipAnimationListener(
    private val mFrontView: View,
    private val mBackView: View
) : ValueAnimator.AnimatorUpdateListener {

    private var isFlipped = false

    init {
        // The back view starts out GONE and the front unturned, also on a card reused after a flip.
        // After a flip, the back toggles between VISIBLE and INVISIBLE.
        mBackView.visibility = View.GONE
        mFrontView.visibility = View.VISIBLE
        mFrontView.rotationY = 0f
        mFrontView.scaleX = 1f
        mFrontView.scaleY = 1f
    }

    private fun setFlipped(flipped: Boolean) {
        isFlipped = flipped
        mFrontView.visibility = if (isFlipped) View.INVISIBLE else View.VISIBLE
        mBackView.visibility = if (isFlipped) View.VISIBLE else View.INVISIBLE
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animProgress: Float = animation.animatedFraction
        // This parabola gives a scale of 1.0 at both ends and 0.625 at the midpoint. For example,
        // 1.5 * 0.25 + 0.625 = 1.0.
        val scale = 1.5f * (animProgress - 0.5f) * (animProgress - 0.5f) + 0.625f
        if (animProgress <= 0.5f) {
            // The front turns from 0 to 45 degrees, and the back then turns from -45 to 0.
            mFrontView.rotationY = 90 * animProgress
            mFrontView.scaleX = scale // shrinks toward the middle of the animation
            mFrontView.scaleY = scale
            // Views swap once per crossing of the midpoint, so a reversed animation swaps them
            // back.
            if (isFlipped) {
                setFlipped(false)
            }
        } else {
            val remainingProgress = 1.0f - animProgress
            mBackView.rotationY = -90 * remainingProgress
            mBackView.scaleX = scale // grows back to full size
            mBackView.scaleY = scale
            if (!isFlipped) {
                setFlipped(true)
            }
        }
    }
}
