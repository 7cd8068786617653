/*
 * Holds typed references to the views of a metrics card whose root is a FrameLayout, so callers
 * can reach each view without their own id lookups. The static bind method is the only way to
 * build an instance. It searches the given root for each child id in a fixed order, then hands
 * every view it found, together with the root, to the private constructor. If a child id is
 * absent, bind stops at that id and throws a NullPointerException that names it, so every child
 * field of a returned binding is non-null. The root is stored twice: once for getRoot and once as
 * the public rootFrame field.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class MetricsCardBinding implements ViewBinding {
  /**
   * The root exactly as passed to bind; getRoot returns it to meet the ViewBinding contract.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout cardConstraintLayout;

  @NonNull
  public final CardView metricDescriptionCardView;

  @NonNull
  public final TextView metricGoal;

  @NonNull
  public final ImageView metricInfo;

  @NonNull
  public final TextView metricLabel;

  @NonNull
  public final TextView metricValue;

  @NonNull
  public final CardView metricsCardView;

  @NonNull
  public final TextView metricsDescription;

  @NonNull
  public final FrameLayout metricsDescriptionFramelayout;

  /**
   * Holds the same object as rootView, exposed as a public field so callers can reach the root
   * frame by name.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final FrameLayout metricsValueFramelayout;

  /**
   * Private, so bind, which checks every lookup, is the only place a binding is created.
   */
  private MetricsCardBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout cardConstraintLayout,
      @NonNull CardView metricDescriptionCardView, @NonNull TextView metricGoal,
      @NonNull ImageView metricInfo, @NonNull TextView metricLabel, @NonNull TextView metricValue,
      @NonNull CardView metricsCardView, @NonNull TextView metricsDescription,
      @NonNull FrameLayout metricsDescriptionFrameLayout, @NonNull FrameLayout rootFrame,
      @NonNull FrameLayout metricsValueFrameLayout) {
    this.rootView = rootView;
    this.cardConstraintLayout = cardConstraintLayout;
    this.metricDescriptionCardView = metricDescriptionCardView;
    this.metricGoal = metricGoal;
    this.metricInfo = metricInfo;
    this.metricLabel = metricLabel;
    this.metricValue = metricValue;
    this.metricsCardView = metricsCardView;
    this.metricsDescription = metricsDescription;
    this.metricsDescriptionFramelayout = metricsDescriptionFrameLayout;
    this.rootFrame = rootFrame;
    this.metricsValueFramelayout = metricsValueFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a root that is a FrameLayout containing every id looked up below; findViewById
   * searches the root and its descendants and returns the first match.
   */
  @NonNull
  public static MetricsCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the return and falls through to the error path, with
    // id still holding the lookup that failed; for example, if the TextView with R.id.metric_goal
    // is absent, the message names that id.
    missingId: {
      id = R.id.card_constraint_layout;
      ConstraintLayout cardConstraintLayout = rootView.findViewById(id);
      if (cardConstraintLayout == null) {
        break missingId;
      }

      id = R.id.metric_description_cardview;
      CardView metricDescriptionCardView = rootView.findViewById(id);
      if (metricDescriptionCardView == null) {
        break missingId;
      }

      id = R.id.metric_goal;
      TextView metricGoal = rootView.findViewById(id);
      if (metricGoal == null) {
        break missingId;
      }

      id = R.id.metric_info;
      ImageView metricInfo = rootView.findViewById(id);
      if (metricInfo == null) {
        break missingId;
      }

      id = R.id.metric_label;
      TextView metricLabel = rootView.findViewById(id);
      if (metricLabel == null) {
        break missingId;
      }

      id = R.id.metric_value;
      TextView metricValue = rootView.findViewById(id);
      if (metricValue == null) {
        break missingId;
      }

      id = R.id.metrics_card_view;
      CardView metricsCardView = rootView.findViewById(id);
      if (metricsCardView == null) {
        break missingId;
      }

      id = R.id.metrics_description;
      TextView metricsDescription = rootView.findViewById(id);
      if (metricsDescription == null) {
        break missingId;
      }

      id = R.id.metrics_description_framelayout;
      FrameLayout metricsDescriptionFrameLayout = rootView.findViewById(id);
      if (metricsDescriptionFrameLayout == null) {
        break missingId;
      }

      // This cast needs no lookup and runs only after the earlier children were found. So a
      // missing child is reported first, and a root of the wrong type fails here with
      // ClassCastException.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.metrics_value_framelayout;
      FrameLayout metricsValueFrameLayout = rootView.findViewById(id);
      if (metricsValueFrameLayout == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootFrame; both arguments are the same
      // object.
      return new MetricsCardBinding((FrameLayout) rootView, cardConstraintLayout,
          metricDescriptionCardView, metricGoal, metricInfo, metricLabel, metricValue,
          metricsCardView, metricsDescription, metricsDescriptionFrameLayout, rootFrame,
          metricsValueFrameLayout);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
