package alvotor.apps.android.driver.screens.earnings;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import alvotor.apps.android.driver.R;

public class EarningsActivity_ViewBinding implements Unbinder {
  private EarningsActivity target;

  /**
   * source holds the activity layout; all five ids must be found there with the listed view types.
   */
  public EarningsActivity_ViewBinding(EarningsActivity target, View source) {
    this.target = target;

    target.earningsListView = butterknife.b.c.c(source, R.id.earningsListView, "field 'earningsListView'", ListView.class);
    target.numOrdersTextView = butterknife.b.c.c(source, R.id.numOrdersTextView, "field 'numOrdersTextView'", TextView.class);
    target.totalFeeTextView = butterknife.b.c.c(source, R.id.totalFeeTextView, "field 'totalFeeTextView'", TextView.class);
    target.totalTipTextView = butterknife.b.c.c(source, R.id.totalTipTextView, "field 'totalTipTextView'", TextView.class);
    target.totalTextView = butterknife.b.c.c(source, R.id.totalTextView, "field 'totalTextView'", TextView.class);
  }
}
