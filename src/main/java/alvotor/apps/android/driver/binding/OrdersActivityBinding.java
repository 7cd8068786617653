/*
 * Inflates or wraps the orders screen, whose root is a RelativeLayout, and holds typed references
 * to its list, refresh layout, buttons, labels, night-mode switch and navigation choice group.
 * Both inflate methods build the view tree from R.layout.orders_activity and pass its root to
 * bind. bind looks up each child id in a fixed order and returns a binding only when all nineteen
 * are found; otherwise it throws a NullPointerException with the missing id's resource name. The
 * root is stored both as the private rootView behind getRoot and as the public mainLayout field.
 */
package alvotor.apps.android.driver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import info.hoang8f.android.segmented.SegmentedGroup;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.utils.SwipeRefreshLayoutWithEmpty;
import alvotor.apps.android.driver.utils.SwitchCompat;
import alvotor.apps.android.driver.views.OrdersEmptyListView;

public final class OrdersActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, reached through a cast rather than an id lookup.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final AppCompatButton callDispatchButton;

  @NonNull
  public final OrdersEmptyListView emptyListView;

  @NonNull
  public final AppCompatButton feedbackButton;

  /**
   * Looked up with R.id.footerBg rather than an id matching this field name, so renaming the
   * layout id means changing that constant in bind.
   */
  @NonNull
  public final LinearLayout footerBackground;

  @NonNull
  public final RadioButton googleNavButton;

  @NonNull
  public final AppCompatTextView navigationLabel;

  @NonNull
  public final AppCompatTextView nightModeLabel;

  @NonNull
  public final SwitchCompat nightModeSwitch;

  @NonNull
  public final AppCompatImageButton optionsButton;

  @NonNull
  public final TextView optionsDismissButton;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final ListView ordersListView;

  @NonNull
  public final SegmentedGroup preferredNavControl;

  /**
   * Typed only as View, so any view class carrying R.id.scrim in the layout satisfies the lookup.
   */
  @NonNull
  public final View scrim;

  @NonNull
  public final AppCompatImageButton statisticsButton;

  /**
   * A project class from the utils package; the lookup succeeds only if the layout declares this
   * exact type or a subclass under R.id.swipeRefreshLayout, otherwise the assignment fails with
   * ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayoutWithEmpty swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView versionNumber;

  @NonNull
  public final RadioButton wazeNavButton;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private OrdersActivityBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout mainLayout,
      @NonNull AppCompatButton callDispatchButton, @NonNull OrdersEmptyListView emptyListView,
      @NonNull AppCompatButton feedbackButton, @NonNull LinearLayout footerBackground,
      @NonNull RadioButton googleNavButton, @NonNull AppCompatTextView navigationLabel,
      @NonNull AppCompatTextView nightModeLabel, @NonNull SwitchCompat nightModeSwitch,
      @NonNull AppCompatImageButton optionsButton, @NonNull TextView optionsDismissButton,
      @NonNull LinearLayout optionsLayout, @NonNull ListView ordersListView,
      @NonNull SegmentedGroup preferredNavControl, @NonNull View scrim,
      @NonNull AppCompatImageButton statisticsButton,
      @NonNull SwipeRefreshLayoutWithEmpty swipeRefreshLayout,
      @NonNull AppCompatTextView versionNumber, @NonNull RadioButton wazeNavButton) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.callDispatchButton = callDispatchButton;
    this.emptyListView = emptyListView;
    this.feedbackButton = feedbackButton;
    this.footerBackground = footerBackground;
    this.googleNavButton = googleNavButton;
    this.navigationLabel = navigationLabel;
    this.nightModeLabel = nightModeLabel;
    this.nightModeSwitch = nightModeSwitch;
    this.optionsButton = optionsButton;
    this.optionsDismissButton = optionsDismissButton;
    this.optionsLayout = optionsLayout;
    this.ordersListView = ordersListView;
    this.preferredNavControl = preferredNavControl;
    this.scrim = scrim;
    this.statisticsButton = statisticsButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.versionNumber = versionNumber;
    this.wazeNavButton = wazeNavButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The given view must be a RelativeLayout that contains every id below; findViewById matches the
   * root itself and any descendant.
   */
  @NonNull
  public static OrdersActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break below leaves this block with id set to the failed lookup, skipping the return and
    // reaching the throw.
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException before any missing child can be reported.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.callDispatchButton;
      AppCompatButton callDispatchButton = rootView.findViewById(id);
      if (callDispatchButton == null) {
        break missingId;
      }

      id = R.id.emptyListView;
      OrdersEmptyListView emptyListView = rootView.findViewById(id);
      if (emptyListView == null) {
        break missingId;
      }

      // The ids mix styles, such as feedback_button here beside camelCase names like
      // callDispatchButton, so each constant must be copied exactly as the layout declares it.
      id = R.id.feedback_button;
      AppCompatButton feedbackButton = rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.footerBg;
      LinearLayout footerBackground = rootView.findViewById(id);
      if (footerBackground == null) {
        break missingId;
      }

      id = R.id.googleNavButton;
      RadioButton googleNavButton = rootView.findViewById(id);
      if (googleNavButton == null) {
        break missingId;
      }

      id = R.id.navigationLabel;
      AppCompatTextView navigationLabel = rootView.findViewById(id);
      if (navigationLabel == null) {
        break missingId;
      }

      id = R.id.nightModeLabel;
      AppCompatTextView nightModeLabel = rootView.findViewById(id);
      if (nightModeLabel == null) {
        break missingId;
      }

      id = R.id.nightModeSwitch;
      SwitchCompat nightModeSwitch = rootView.findViewById(id);
      if (nightModeSwitch == null) {
        break missingId;
      }

      id = R.id.optionsButton;
      AppCompatImageButton optionsButton = rootView.findViewById(id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.optionsDismissButton;
      TextView optionsDismissButton = rootView.findViewById(id);
      if (optionsDismissButton == null) {
        break missingId;
      }

      id = R.id.optionsLayout;
      LinearLayout optionsLayout = rootView.findViewById(id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.ordersListView;
      ListView ordersListView = rootView.findViewById(id);
      if (ordersListView == null) {
        break missingId;
      }

      id = R.id.preferredNavControl;
      SegmentedGroup preferredNavControl = rootView.findViewById(id);
      if (preferredNavControl == null) {
        break missingId;
      }

      id = R.id.scrim;
      View scrim = rootView.findViewById(id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.statisticsButton;
      AppCompatImageButton statisticsButton = rootView.findViewById(id);
      if (statisticsButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayoutWithEmpty swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.versionNumber;
      AppCompatTextView versionNumber = rootView.findViewById(id);
      if (versionNumber == null) {
        break missingId;
      }

      id = R.id.wazeNavButton;
      RadioButton wazeNavButton = rootView.findViewById(id);
      if (wazeNavButton == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as mainLayout; both are the same
      // object.
      return new OrdersActivityBinding((RelativeLayout) rootView, mainLayout, callDispatchButton,
          emptyListView, feedbackButton, footerBackground, googleNavButton, navigationLabel,
          nightModeLabel, nightModeSwitch, optionsButton, optionsDismissButton, optionsLayout,
          ordersListView, preferredNavControl, scrim, statisticsButton, swipeRefreshLayout,
          versionNumber, wazeNavButton);
    }
    // Reached only through a break, so id names the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent and no attachment; without a parent, the inflater has nothing to build
   * the root's layout parameters from.
   */
  @NonNull
  public static OrdersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the inflated root is added to it
   * directly.
   */
  @NonNull
  public static OrdersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which bind
    // needs. A non-null parent still supplies the layout parameters.
    View root = inflater.inflate(R.layout.orders_activity, parent, false);
    if (attachToParent) {
      // Attaching after inflation gives the same tree as attaching during inflation, and root
      // stays the layout's own view.
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout that lacks any required id throws here
    // instead of returning a binding.
    return bind(root);
  }
}
