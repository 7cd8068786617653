/*
 * Binds and unbinds the ten views of one earnings line-item holder. The constructor looks up each
 * view by id in the inflated row, requires it to exist with the given type, and stores it on the
 * holder. Unbind clears those fields and drops the target, so a second unbind throws instead of
 * running again.
 */
package alvotor.apps.android.driver.screens.earnings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alvotor.apps.android.driver.R;

public class EarningsActivity$ViewHolder_ViewBinding implements Unbinder {
  private EarningsActivity.ViewHolder target;

  public EarningsActivity$ViewHolder_ViewBinding(EarningsActivity.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field text names the holder field in that error message.
    target.earningsLineItemLayout = Utils.findRequiredViewAsType(source, R.id.earningsLineItemLayout, "field 'earningsLineItemLayout'", ConstraintLayout.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.gridLayout, "field 'gridLayout'", ConstraintLayout.class);
    target.orderIdTextView = Utils.findRequiredViewAsType(source, R.id.orderIdTextView, "field 'orderIdTextView'", TextView.class);
    target.driverFeeTextView = Utils.findRequiredViewAsType(source, R.id.driverFeeTextView, "field 'driverFeeTextView'", TextView.class);
    target.driverTipTextView = Utils.findRequiredViewAsType(source, R.id.driverTipTextView, "field 'driverTipTextView'", TextView.class);
    target.tipChangeImageView = Utils.findRequiredViewAsType(source, R.id.tipChangeImageView, "field 'tipChangeImageView'", ImageView.class);
    target.quotedTextView = Utils.findRequiredViewAsType(source, R.id.quotedTextView, "field 'quotedTextView'", TextView.class);
    target.deliveredTextView = Utils.findRequiredViewAsType(source, R.id.deliveredTextView, "field 'deliveredTextView'", TextView.class);
    target.origTipTextView = Utils.findRequiredViewAsType(source, R.id.origTipTextView, "field 'origTipTextView'", TextView.class);
    target.viewCartButton = Utils.findRequiredViewAsType(source, R.id.viewCartButton, "field 'viewCartButton'", Button.class);
  }

  @Override
  public void unbind() {
    EarningsActivity.ViewHolder target = this.target;
    // A target that is already null means unbind ran before, so this fails loudly rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referencing the holder even though the
    // local copy is still used below.
    this.target = null;

    target.earningsLineItemLayout = null;
    target.gridLayout = null;
    target.orderIdTextView = null;
    target.driverFeeTextView = null;
    target.driverTipTextView = null;
    target.tipChangeImageView = null;
    target.quotedTextView = null;
    target.deliveredTextView = null;
    target.origTipTextView = null;
    target.viewCartButton = null;
  }
}
