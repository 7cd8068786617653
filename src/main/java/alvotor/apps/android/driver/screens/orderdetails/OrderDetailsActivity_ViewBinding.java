/*
 * Connects OrderDetailsActivity's bound fields to the views of a given layout and forwards clicks
 * on the map, call, cart and sign buttons to the activity's onClick. The constructor resolves each
 * id in order and writes the result straight into the activity's package-visible fields, so a
 * missing or mistyped view aborts binding with an exception before later fields are set. unbind
 * reverses this once: it nulls every field and detaches the four click listeners.
 */
package alvotor.apps.android.driver.screens.orderdetails;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import alvotor.apps.android.driver.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; its null value is how a repeated unbind is detected.
   */
  private OrderDetailsActivity target;

  /**
   * The four clickable views are remembered on their own so unbind can still reach them to clear
   * listeners after the activity's fields are nulled.
   */
  private View mapItButtonView;

  private View callButtonView;

  private View cartButtonView;

  private View signButtonView;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    this.target = target;

    target.mRestaurantDetailsList = Utils.findRequiredViewAsType(source, R.id.restaurant_details_list, "field 'mRestaurantDetailsList'", RecyclerView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.timingLabel, "field 'timeLabel'", TextView.class);
    target.enrouteTime = Utils.findRequiredViewAsType(source, R.id.order_status_enroute, "field 'enrouteTime'", TextView.class);
    target.atCustTime = Utils.findRequiredViewAsType(source, R.id.order_status_at_cust, "field 'atCustTime'", TextView.class);
    target.mCustomerNameValue = Utils.findRequiredViewAsType(source, R.id.customerNameValue, "field 'mCustomerNameValue'", TextView.class);
    target.mCommonNameValue = Utils.findRequiredViewAsType(source, R.id.commonNameValue, "field 'mCommonNameValue'", TextView.class);
    View view;
    // Each clickable view is found once as a plain View and then cast to Button for the field,
    // while the uncast reference is kept for listener removal.
    view = Utils.findRequiredView(source, R.id.mapItButton, "field 'mMapItButton' and method 'onClick'");
    target.mMapItButton = Utils.castView(view, R.id.mapItButton, "field 'mMapItButton'", Button.class);
    mapItButtonView = view;
    // Every listener forwards to the same onClick, which tells buttons apart by identity; the
    // debouncing base drops rapid repeat taps before they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the listener, so the activity stays
        // referenced until the listener is cleared in unbind.
        target.onClick(v);
      }
    });
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.addressValue, "field 'mAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.callButton, "field 'mCallButton' and method 'onClick'");
    target.mCallButton = Utils.castView(view, R.id.callButton, "field 'mCallButton'", Button.class);
    callButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phoneValue, "field 'mPhone'", TextView.class);
    target.mCustomerCommentsValue = Utils.findRequiredViewAsType(source, R.id.customerCommentsValue, "field 'mCustomerCommentsValue'", TextView.class);
    target.mPayTypeValue = Utils.findRequiredViewAsType(source, R.id.payTypeValue, "field 'mPayTypeValue'", TextView.class);
    target.mFoodTotalValue = Utils.findRequiredViewAsType(source, R.id.foodTotalValue, "field 'mFoodTotalValue'", TextView.class);
    target.mSubtotalValue = Utils.findRequiredViewAsType(source, R.id.subtotalValue, "field 'mSubtotalValue'", TextView.class);
    target.mTipValue = Utils.findRequiredViewAsType(source, R.id.tipValue, "field 'mTipValue'", TextView.class);
    target.mDriverFeeValue = Utils.findRequiredViewAsType(source, R.id.driverFeeValue, "field 'mDriverFeeValue'", TextView.class);
    target.mTotalValue = Utils.findRequiredViewAsType(source, R.id.totalValue, "field 'mTotalValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cartButton, "field 'mCartButton' and method 'onClick'");
    target.mCartButton = Utils.castView(view, R.id.cartButton, "field 'mCartButton'", Button.class);
    cartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signButton, "field 'mSignButton' and method 'onClick'");
    target.mSignButton = Utils.castView(view, R.id.signButton, "field 'mSignButton'", Button.class);
    signButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound last, so an exception on any earlier lookup leaves this field unset.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.orderDetailsProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second call throws here, before touching the view fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRestaurantDetailsList = null;
    target.timeLabel = null;
    target.enrouteTime = null;
    target.atCustTime = null;
    target.mCustomerNameValue = null;
    target.mCommonNameValue = null;
    target.mMapItButton = null;
    target.mAddress = null;
    target.mCallButton = null;
    target.mPhone = null;
    target.mCustomerCommentsValue = null;
    target.mPayTypeValue = null;
    target.mFoodTotalValue = null;
    target.mSubtotalValue = null;
    target.mTipValue = null;
    target.mDriverFeeValue = null;
    target.mTotalValue = null;
    target.mCartButton = null;
    target.mSignButton = null;
    target.progressBar = null;

    // Clearing the listeners releases the captured activity from the views, which nulling the
    // activity's fields above does not do.
    mapItButtonView.setOnClickListener(null);
    mapItButtonView = null;
    callButtonView.setOnClickListener(null);
    callButtonView = null;
    cartButtonView.setOnClickListener(null);
    cartButtonView = null;
    signButtonView.setOnClickListener(null);
    signButtonView = null;
  }
}
