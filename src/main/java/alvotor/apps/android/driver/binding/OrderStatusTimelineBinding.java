/*
 * Holds typed references to the views of a timeline whose root is a ConstraintLayout: a title plus
 * four stage groups (confirmed, prep, ready and sent), each made of an icon, a time text and a
 * status text. The static bind method looks up thirteen child ids in a fixed order and passes
 * them, with the root, to the private constructor. It stops at the first id it cannot find and
 * throws a NullPointerException that carries that id's resource name. A returned binding therefore
 * never holds a null view. The root is stored both as the private rootView behind getRoot and as
 * the public timelineContainer field.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class OrderStatusTimelineBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot as the ViewBinding contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The icon and time fields are declared in stage pairs, while the four status text fields come
   * later, at restaurantStatusConfirmed. The constructor parameters follow this same order, so a
   * change to one must match the other.
   */
  @NonNull
  public final ImageView restaurantConfirmedIcon;

  @NonNull
  public final AppCompatTextView restaurantConfirmedTime;

  /**
   * The same object as rootView, looked up by no id; it exists so callers can reach the container
   * by a public name.
   */
  @NonNull
  public final ConstraintLayout timelineContainer;

  @NonNull
  public final ImageView restaurantPrepIcon;

  @NonNull
  public final AppCompatTextView restaurantPrepTime;

  @NonNull
  public final ImageView restaurantReadyIcon;

  @NonNull
  public final AppCompatTextView restaurantReadyTime;

  @NonNull
  public final ImageView restaurantSentIcon;

  @NonNull
  public final AppCompatTextView restaurantSentTime;

  @NonNull
  public final AppCompatTextView restaurantStatusConfirmed;

  @NonNull
  public final AppCompatTextView restaurantStatusPrep;

  @NonNull
  public final AppCompatTextView restaurantStatusReady;

  @NonNull
  public final AppCompatTextView restaurantStatusSent;

  @NonNull
  public final AppCompatTextView restaurantTitle;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private OrderStatusTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView restaurantConfirmedIcon,
      @NonNull AppCompatTextView restaurantConfirmedTime,
      @NonNull ConstraintLayout timelineContainer, @NonNull ImageView restaurantPrepIcon,
      @NonNull AppCompatTextView restaurantPrepTime, @NonNull ImageView restaurantReadyIcon,
      @NonNull AppCompatTextView restaurantReadyTime, @NonNull ImageView restaurantSentIcon,
      @NonNull AppCompatTextView restaurantSentTime,
      @NonNull AppCompatTextView restaurantStatusConfirmed,
      @NonNull AppCompatTextView restaurantStatusPrep,
      @NonNull AppCompatTextView restaurantStatusReady,
      @NonNull AppCompatTextView restaurantStatusSent,
      @NonNull AppCompatTextView restaurantTitle) {
    this.rootView = rootView;
    this.restaurantConfirmedIcon = restaurantConfirmedIcon;
    this.restaurantConfirmedTime = restaurantConfirmedTime;
    this.timelineContainer = timelineContainer;
    this.restaurantPrepIcon = restaurantPrepIcon;
    this.restaurantPrepTime = restaurantPrepTime;
    this.restaurantReadyIcon = restaurantReadyIcon;
    this.restaurantReadyTime = restaurantReadyTime;
    this.restaurantSentIcon = restaurantSentIcon;
    this.restaurantSentTime = restaurantSentTime;
    this.restaurantStatusConfirmed = restaurantStatusConfirmed;
    this.restaurantStatusPrep = restaurantStatusPrep;
    this.restaurantStatusReady = restaurantStatusReady;
    this.restaurantStatusSent = restaurantStatusSent;
    this.restaurantTitle = restaurantTitle;
  }

  /**
   * Returns the root ConstraintLayout; callers pass this view to setContentView or add it to a
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The given view must be a ConstraintLayout that contains all thirteen ids below. A missing
   * child raises NullPointerException, and a root of another type raises ClassCastException at the
   * cast below.
   */
  @NonNull
  public static OrderStatusTimelineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break below exits this block with id set to the failing lookup, skipping the return and
    // reaching the throw at the end.
    missingId: {
      id = R.id.restaurant_confirmed_icon;
      ImageView restaurantConfirmedIcon = rootView.findViewById(id);
      if (restaurantConfirmedIcon == null) {
        break missingId;
      }

      id = R.id.restaurant_confirmed_time;
      AppCompatTextView restaurantConfirmedTime = rootView.findViewById(id);
      if (restaurantConfirmedTime == null) {
        break missingId;
      }

      // The cast is placed after the two confirmed-stage lookups, so if one of them is missing,
      // the missing-view error is reported before any wrong root type is detected.
      ConstraintLayout timelineContainer = (ConstraintLayout) rootView;

      id = R.id.restaurant_prep_icon;
      ImageView restaurantPrepIcon = rootView.findViewById(id);
      if (restaurantPrepIcon == null) {
        break missingId;
      }

      id = R.id.restaurant_prep_time;
      AppCompatTextView restaurantPrepTime = rootView.findViewById(id);
      if (restaurantPrepTime == null) {
        break missingId;
      }

      id = R.id.restaurant_ready_icon;
      ImageView restaurantReadyIcon = rootView.findViewById(id);
      if (restaurantReadyIcon == null) {
        break missingId;
      }

      id = R.id.restaurant_ready_time;
      AppCompatTextView restaurantReadyTime = rootView.findViewById(id);
      if (restaurantReadyTime == null) {
        break missingId;
      }

      id = R.id.restaurant_sent_icon;
      ImageView restaurantSentIcon = rootView.findViewById(id);
      if (restaurantSentIcon == null) {
        break missingId;
      }

      id = R.id.restaurant_sent_time;
      AppCompatTextView restaurantSentTime = rootView.findViewById(id);
      if (restaurantSentTime == null) {
        break missingId;
      }

      id = R.id.restaurant_status_confirmed;
      AppCompatTextView restaurantStatusConfirmed = rootView.findViewById(id);
      if (restaurantStatusConfirmed == null) {
        break missingId;
      }

      id = R.id.restaurant_status_prep;
      AppCompatTextView restaurantStatusPrep = rootView.findViewById(id);
      if (restaurantStatusPrep == null) {
        break missingId;
      }

      id = R.id.restaurant_status_ready;
      AppCompatTextView restaurantStatusReady = rootView.findViewById(id);
      if (restaurantStatusReady == null) {
        break missingId;
      }

      id = R.id.restaurant_status_sent;
      AppCompatTextView restaurantStatusSent = rootView.findViewById(id);
      if (restaurantStatusSent == null) {
        break missingId;
      }

      id = R.id.restaurant_title;
      AppCompatTextView restaurantTitle = rootView.findViewById(id);
      if (restaurantTitle == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as timelineContainer; both are the
      // same object.
      return new OrderStatusTimelineBinding((ConstraintLayout) rootView, restaurantConfirmedIcon,
          restaurantConfirmedTime, timelineContainer, restaurantPrepIcon, restaurantPrepTime,
          restaurantReadyIcon, restaurantReadyTime, restaurantSentIcon, restaurantSentTime,
          restaurantStatusConfirmed, restaurantStatusPrep, restaurantStatusReady,
          restaurantStatusSent, restaurantTitle);
    }
    // Only reached through a break, so id here is always the id whose findViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
