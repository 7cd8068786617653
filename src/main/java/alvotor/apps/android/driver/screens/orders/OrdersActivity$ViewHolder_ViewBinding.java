/*
 * Binds each view field of an order row holder to the child view with the matching id in a row
 * layout, and later clears them. The constructor fills every field through a required lookup. If
 * an id is missing from the row, or its view is of another class, that lookup fails with an error
 * naming the field. unbind releases the held target before nulling every field, so a second call
 * finds nothing to clear and throws.
 */
package alvotor.apps.android.driver.screens.orders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alvotor.apps.android.driver.R;

public class OrdersActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private OrdersActivity.ViewHolder target;

  public OrdersActivity$ViewHolder_ViewBinding(OrdersActivity.ViewHolder target, View source) {
    this.target = target;

    // Each lookup takes a description of the field. It is used in the error raised when the id is
    // absent from source or the view is not of the given class.
    target.orderAddress = Utils.findRequiredViewAsType(source, R.id.orderAddress, "field 'orderAddress'", TextView.class);
    target.orderDistance = Utils.findRequiredViewAsType(source, R.id.orderDistance, "field 'orderDistance'", TextView.class);
    target.orderPhone = Utils.findRequiredViewAsType(source, R.id.orderPhone, "field 'orderPhone'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.orderTimestamp, "field 'orderTime'", TextView.class);
    target.mapItButton = Utils.findRequiredViewAsType(source, R.id.orderMapItButton, "field 'mapItButton'", Button.class);
    target.cartButton = Utils.findRequiredViewAsType(source, R.id.orderCartButton, "field 'cartButton'", Button.class);
    target.cartProgressBar = Utils.findRequiredViewAsType(source, R.id.cartProgressBar, "field 'cartProgressBar'", ProgressBar.class);
    target.statusButton = Utils.findRequiredViewAsType(source, R.id.orderStatusButton, "field 'statusButton'", Button.class);
    target.orderProgressBar = Utils.findRequiredViewAsType(source, R.id.orderProgressBar, "field 'orderProgressBar'", ProgressBar.class);
    // Only this field is looked up as a plain View, so no widget type is checked for it.
    target.foodReadyIcon = Utils.findRequiredView(source, R.id.foodReadyIcon, "field 'foodReadyIcon'");
    target.orderName = Utils.findRequiredViewAsType(source, R.id.orderName, "field 'orderName'", TextView.class);
    target.restaurantList = Utils.findRequiredViewAsType(source, R.id.restaurantListView, "field 'restaurantList'", RecyclerView.class);
    target.postPickUpStatus = Utils.findRequiredViewAsType(source, R.id.post_pickup_status, "field 'postPickUpStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    OrdersActivity.ViewHolder target = this.target;
    // This makes unbind a one-shot call: the second call finds the target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderAddress = null;
    target.orderDistance = null;
    target.orderPhone = null;
    target.orderTime = null;
    target.mapItButton = null;
    target.cartButton = null;
    target.cartProgressBar = null;
    target.statusButton = null;
    target.orderProgressBar = null;
    target.foodReadyIcon = null;
    target.orderName = null;
    target.restaurantList = null;
    target.postPickUpStatus = null;
  }
}
