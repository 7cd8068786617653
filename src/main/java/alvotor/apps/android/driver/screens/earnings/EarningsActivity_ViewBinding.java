/*
 * Binds the earnings list and the four header text views of the activity by id, and clears them on
 * unbind. A second unbind throws because the target is already gone.
 */
package alvotor.apps.android.driver.screens.earnings;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import alvotor.apps.android.driver.R;

public class EarningsActivity_ViewBinding implements Unbinder {
  private EarningsActivity target;

  public EarningsActivity_ViewBinding(EarningsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.earningsListView = Utils.findRequiredViewAsType(source, R.id.earningsListView, "field 'earningsListView'", ListView.class);
    target.numOrdersTextView = Utils.findRequiredViewAsType(source, R.id.numOrdersTextView, "field 'numOrdersTextView'", TextView.class);
    target.totalFeeTextView = Utils.findRequiredViewAsType(source, R.id.totalFeeTextView, "field 'totalFeeTextView'", TextView.class);
    target.totalTipTextView = Utils.findRequiredViewAsType(source, R.id.totalTipTextView, "field 'totalTipTextView'", TextView.class);
    target.totalTextView = Utils.findRequiredViewAsType(source, R.id.totalTextView, "field 'totalTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EarningsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referencing the activity even while the
    // local copy is used below.
    this.target = null;

    target.earningsListView = null;
    target.numOrdersTextView = null;
    target.totalFeeTextView = null;
    target.totalTipTextView = null;
    target.totalTextView = null;
  }
}
