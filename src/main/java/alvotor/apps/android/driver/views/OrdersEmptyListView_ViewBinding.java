/*
 * Links the three fields of OrdersEmptyListView to views found in source by ID and type, and
 * clears them again on unbind.
 */
package alvotor.apps.android.driver.views;

import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.utils.SwitchCompat;

public class OrdersEmptyListView_ViewBinding implements Unbinder {
    private OrdersEmptyListView target;

    public OrdersEmptyListView_ViewBinding(OrdersEmptyListView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the ID is absent or the view has a
        // different type.
        target.mAvailabilitySwitch = Utils.findRequiredViewAsType(source, R.id.availabilitySwitch, "field 'mAvailabilitySwitch'", SwitchCompat.class);
        target.mAvailabilityTextSwitcher = Utils.findRequiredViewAsType(source, R.id.availabilityTextSwitcher, "field 'mAvailabilityTextSwitcher'", TextSwitcher.class);
        target.mRefreshTextView = Utils.findRequiredViewAsType(source, R.id.refreshTextView, "field 'mRefreshTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        OrdersEmptyListView target = this.target;
        // unbind works only once. target is nulled before the fields are cleared, so a second call
        // throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvailabilitySwitch = null;
        target.mAvailabilityTextSwitcher = null;
        target.mRefreshTextView = null;
    }
}
