/*
 * Turns an inflated metrics layout into a holder of typed view references. bind() looks up four
 * children by id in a fixed order, stops at the first that is absent, and throws with that id's
 * resource name. Otherwise it casts the root and passes everything to the private constructor. The
 * resulting object only keeps references, and getRoot() hands back the scroll root.
 */
package alvotor.apps.android.driver.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

/**
 * Binds the metrics and perks screen under a NestedScrollView root; every child below is required.
 */
public final class FragmentDriverMetricsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView deliveryHeroText;

  @NonNull
  public final RecyclerView metricsListView;

  @NonNull
  public final TextView metricsPerformance;

  @NonNull
  public final RecyclerView perksListView;

  private FragmentDriverMetricsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView deliveryHeroText, @NonNull RecyclerView metricsList,
      @NonNull TextView metricsPerformance, @NonNull RecyclerView perksList) {
    this.rootView = rootView;
    this.deliveryHeroText = deliveryHeroText;
    // The lookup local metricsList lands in the public field metricsListView; the names differ but
    // the view is the same.
    this.metricsListView = metricsList;
    this.metricsPerformance = metricsPerformance;
    this.perksListView = perksList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriverMetricsBinding bind(@NonNull View rootView) {
    // id holds the last lookup, so a missing view is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with one
    // break.
    missingId: {
      id = R.id.delivery_hero_text_view;
      TextView deliveryHeroText = rootView.findViewById(id);
      if (deliveryHeroText == null) {
        break missingId;
      }

      id = R.id.metricsListView;
      RecyclerView metricsList = rootView.findViewById(id);
      if (metricsList == null) {
        break missingId;
      }

      id = R.id.metrics_performance;
      TextView metricsPerformance = rootView.findViewById(id);
      if (metricsPerformance == null) {
        break missingId;
      }

      id = R.id.perksListView;
      RecyclerView perksList = rootView.findViewById(id);
      if (perksList == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or the cast throws ClassCastException.
      return new FragmentDriverMetricsBinding((NestedScrollView) rootView, deliveryHeroText, metricsList,
          metricsPerformance, perksList);
    }
    // Runs only after a break, and the order of lookups decides which id is named: if both lists
    // are absent, metricsListView is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
