/*
 * Connects the orders screen's layout views to an OrdersActivity and routes their events back to
 * it. The constructor looks up each view in source by id, casts it where a concrete type is needed
 * and stores it in the activity's field. For the two switches and four buttons, it also attaches
 * listeners that forward to the activity's onCheckedChanged or onClick. Those six views are kept
 * here as well, so unbind can clear the activity fields, detach the listeners and mark the binding
 * as used up.
 */
package alvotor.apps.android.driver.screens.orders;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.utils.SwitchCompat;
import alvotor.apps.android.driver.views.OrdersEmptyListView;

public class OrdersActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private OrdersActivity target;

    /**
     * Only views that got a listener are kept, so unbind can remove those listeners later.
     */
    private View nightModeSwitchView;
    private View callDispatchView;
    private View optionsButtonView;
    private View statisticsButtonView;
    private View optionsDismissButtonView;
    private View availabilitySwitchView;

    /**
     * Every lookup is required: a missing id makes the helper throw, and the description string
     * names the field and method in that error.
     */
    public OrdersActivity_ViewBinding(final OrdersActivity activity, View source) {
        this.target = activity;

        View nightModeSwitchView_temp = Utils.findRequiredView(source, R.id.nightModeSwitch, "field 'mNightModeSwitch' and method 'onCheckedChanged'");
        // castView fails with the same field description if the view is not a SwitchCompat.
        activity.mNightModeSwitch = Utils.castView(nightModeSwitchView_temp, R.id.nightModeSwitch, "field 'mNightModeSwitch'", SwitchCompat.class);
        this.nightModeSwitchView = nightModeSwitchView_temp;
        ((CompoundButton)nightModeSwitchView_temp).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both switches forward to the same activity method along with the switch itself,
                // so buttonView is what distinguishes them.
                activity.onCheckedChanged(buttonView, isChecked);
            }
        });

        activity.mPreferredNavControl = Utils.findRequiredViewAsType(source, R.id.preferredNavControl, "field 'mPreferredNavControl'", SegmentedGroup.class);

        activity.mFeedBackButton = Utils.findRequiredViewAsType(source, R.id.feedback_button, "field 'mFeedBackButton'", Button.class);

        View callDispatchView_temp;
        callDispatchView_temp = Utils.findRequiredView(source, R.id.callDispatchButton, "field 'mCallDispatchButton' and method 'onClick'");
        activity.mCallDispatchButton = Utils.castView(callDispatchView_temp, R.id.callDispatchButton, "field 'mCallDispatchButton'", Button.class);
        this.callDispatchView = callDispatchView_temp;
        // The debouncing listener ignores repeat clicks that arrive before it re-enables itself,
        // then forwards the click to activity.onClick.
        callDispatchView_temp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four buttons share onClick, which receives the clicked view.
                activity.onClick(v);
            }
        });

        // Chained assignment: the same untyped view goes to the activity field and to this
        // object's field for unbinding.
        optionsButtonView = activity.mOptionsButton = Utils.findRequiredView(source, R.id.optionsButton, "field 'mOptionsButton' and method 'onClick'");
        optionsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        statisticsButtonView = activity.mStatisticsButton = Utils.findRequiredView(source, R.id.statisticsButton, "field 'mStatisticsButton' and method 'onClick'");
        statisticsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        optionsDismissButtonView = activity.mOptionsDismissButton = Utils.findRequiredView(source, R.id.optionsDismissButton, "field 'mOptionsDismissButton' and method 'onClick'");
        optionsDismissButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });

        // Layout and scrim are bound as plain views without listeners, so unbind only nulls their
        // fields.
        activity.mOptionsLayout = Utils.findRequiredView(source, R.id.optionsLayout, "field 'mOptionsLayout'");
        activity.mOptionsScrim = Utils.findRequiredView(source, R.id.scrim, "field 'mOptionsScrim'");

        activity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        activity.mOrdersListView = Utils.findRequiredViewAsType(source, R.id.ordersListView, "field 'mOrdersListView'", ListView.class);

        View availabilitySwitchView_temp;
        availabilitySwitchView_temp = Utils.findRequiredView(source, R.id.availabilitySwitch, "field 'mAvailabilitySwitch' and method 'onCheckedChanged'");
        activity.mAvailabilitySwitch = Utils.castView(availabilitySwitchView_temp, R.id.availabilitySwitch, "field 'mAvailabilitySwitch'", SwitchCompat.class);
        this.availabilitySwitchView = availabilitySwitchView_temp;
        ((CompoundButton)availabilitySwitchView_temp).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                activity.onCheckedChanged(buttonView, isChecked);
            }
        });

        activity.mEmptyListView = Utils.findRequiredViewAsType(source, R.id.emptyListView, "field 'mEmptyListView'", OrdersEmptyListView.class);
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the rest of the method still has the
        // activity.
        OrdersActivity target = this.target;
        // A second unbind throws here instead of failing on views that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields drops the activity's references to the bound views.
        target.mNightModeSwitch = null;
        target.mPreferredNavControl = null;
        target.mFeedBackButton = null;
        target.mCallDispatchButton = null;
        target.mOptionsButton = null;
        target.mStatisticsButton = null;
        target.mOptionsDismissButton = null;
        target.mOptionsLayout = null;
        target.mOptionsScrim = null;
        target.mSwipeRefreshLayout = null;
        target.mOrdersListView = null;
        target.mAvailabilitySwitch = null;
        target.mEmptyListView = null;

        ((CompoundButton)nightModeSwitchView).setOnCheckedChangeListener(null);
        nightModeSwitchView = null;
        // Each listener captures the activity, so detaching it stops the view from keeping the
        // activity reachable; the stored view is cleared after its listener.
        callDispatchView.setOnClickListener(null);
        callDispatchView = null;
        optionsButtonView.setOnClickListener(null);
        optionsButtonView = null;
        statisticsButtonView.setOnClickListener(null);
        statisticsButtonView = null;
        optionsDismissButtonView.setOnClickListener(null);
        optionsDismissButtonView = null;
        ((CompoundButton)availabilitySwitchView).setOnCheckedChangeListener(null);
        availabilitySwitchView = null;
    }
}
