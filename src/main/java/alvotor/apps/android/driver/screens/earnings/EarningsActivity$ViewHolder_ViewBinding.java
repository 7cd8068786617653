package alvotor.apps.android.driver.screens.earnings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import alvotor.apps.android.driver.R;

public class EarningsActivity$ViewHolder_ViewBinding implements Unbinder {
  private EarningsActivity.ViewHolder target;

  /**
   * source is the row view; each id must exist in it with the type given in the call.
   */
  public EarningsActivity$ViewHolder_ViewBinding(EarningsActivity.ViewHolder target, View source) {
    this.target = target;

    // Each quoted name matches the field it fills; all ten ViewHolder fields are assigned.
    target.earningsLineItemLayout = butterknife.b.c.c(source, R.id.earningsLineItemLayout, "field 'earningsLineItemLayout'", ConstraintLayout.class);
    target.gridLayout = butterknife.b.c.c(source, R.id.gridLayout, "field 'gridLayout'", ConstraintLayout.class);
    target.orderIdTextView = butterknife.b.c.c(source, R.id.orderIdTextView, "field 'orderIdTextView'", TextView.class);
    target.driverFeeTextView = butterknife.b.c.c(source, R.id.driverFeeTextView, "field 'driverFeeTextView'", TextView.class);
    target.driverTipTextView = butterknife.b.c.c(source, R.id.driverTipTextView, "field 'driverTipTextView'", TextView.class);
    target.tipChangeImageView = butterknife.b.c.c(source, R.id.tipChangeImageView, "field 'tipChangeImageView'", ImageView.class);
    target.quotedTextView = butterknife.b.c.c(source, R.id.quotedTextView, "field 'quotedTextView'", TextView.class);
    target.deliveredTextView = butterknife.b.c.c(source, R.id.deliveredTextView, "field 'deliveredTextView'", TextView.class);
    target.origTipTextView = butterknife.b.c.c(source, R.id.origTipTextView, "field 'origTipTextView'", TextView.class);
    target.viewCartButton = butterknife.b.c.c(source, R.id.viewCartButton, "field 'viewCartButton'", Button.class);
  }
}
