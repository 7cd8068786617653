/*
 * Shows the empty-orders screen, which has an availability switch, an animated availability label
 * and a refresh hint. The constructor inflates the layout into this view and binds the three
 * fields with ButterKnife before setAvailability can use them. setAvailability picks the slide
 * direction from the online state and sets the switch through setCheckedSilent. It replaces the
 * label only when its text differs, and shows the refresh hint only while online.
 */
package alvotor.apps.android.driver.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.utils.SwitchCompat;

public class OrdersEmptyListView extends ConstraintLayout {
    @BindView(R.id.availabilitySwitch)
    SwitchCompat mAvailabilitySwitch;
    @BindView(R.id.availabilityTextSwitcher)
    TextSwitcher mAvailabilityTextSwitcher;
    @BindView(R.id.refreshTextView)
    TextView mRefreshTextView;

    /**
     * All four animations are built once in the constructor and reused on every call.
     * setAvailability pairs the two Show animations for going online and the two Hide animations
     * for going offline.
     */
    private Animation inAnimationShow, inAnimationHide, outAnimationHide, outAnimationShow;

    public OrdersEmptyListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrdersEmptyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate must run before ButterKnife.bind, because the bound IDs exist only after the
        // layout has been added as children of this view.
        inflate(context, R.layout.orders_empty_listview, this);
        ButterKnife.bind(this);

        inAnimationShow = AnimationUtils.makeInAnimation(context, true);
        inAnimationHide = AnimationUtils.makeInAnimation(context, false);
        outAnimationHide = AnimationUtils.makeOutAnimation(context, false);
        outAnimationShow = AnimationUtils.makeOutAnimation(context, true);
    }

    public void setAvailability(boolean isOnline, String text) {
        if (isOnline) {
            mAvailabilityTextSwitcher.setInAnimation(inAnimationShow);
            mAvailabilityTextSwitcher.setOutAnimation(outAnimationShow);
        } else {
            mAvailabilityTextSwitcher.setInAnimation(inAnimationHide);
            mAvailabilityTextSwitcher.setOutAnimation(outAnimationHide);
        }

        mAvailabilitySwitch.setCheckedSilent(isOnline);
        // Identical text is skipped because setText always animates to the next view. The
        // switcher's children must be TextViews, and a null text throws here.
        if (!text.contentEquals(((TextView) mAvailabilityTextSwitcher.getCurrentView()).getText())) {
            mAvailabilityTextSwitcher.setText(text);
        }

        mRefreshTextView.setVisibility(isOnline ? VISIBLE : GONE);
    }
}
