/*
 * Holds typed references to a restaurant status row whose root is a ConstraintLayout: a name text,
 * a status icon and a time text. The static bind method casts the root, looks up the three child
 * ids in order, and throws a NullPointerException naming the first id it cannot find. Otherwise it
 * builds the binding through the private constructor, storing the root both behind getRoot and as
 * the public container field.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class RestaurantStatusItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, reached through a cast rather than an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView restaurantName;

  @NonNull
  public final ImageView restaurantStatusIcon;

  @NonNull
  public final AppCompatTextView statusTime;

  private RestaurantStatusItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView restaurantName,
      @NonNull ImageView restaurantStatusIcon, @NonNull AppCompatTextView statusTime) {
    this.rootView = rootView;
    this.container = container;
    this.restaurantName = restaurantName;
    this.restaurantStatusIcon = restaurantStatusIcon;
    this.statusTime = statusTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RestaurantStatusItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child is reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.restaurant_name;
      AppCompatTextView restaurantName = rootView.findViewById(id);
      if (restaurantName == null) {
        break missingId;
      }

      id = R.id.restaurant_status_icon;
      ImageView restaurantStatusIcon = rootView.findViewById(id);
      if (restaurantStatusIcon == null) {
        break missingId;
      }

      id = R.id.status_time;
      AppCompatTextView statusTime = rootView.findViewById(id);
      if (statusTime == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as container; both are the same object.
      return new RestaurantStatusItemBinding((ConstraintLayout) rootView, container,
          restaurantName, restaurantStatusIcon, statusTime);
    }
    // Reached only through a break, so id is the child lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
