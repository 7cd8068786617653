/*
 * Holds typed references to a shift card whose root is a CardView: a schedule LinearLayout and a
 * date text. bind casts the root first and then looks up both children. If either is missing, it
 * throws a NullPointerException naming that id.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class ShiftCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, reached through a cast rather than an id lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout scheduleLinerLayout;

  @NonNull
  public final TextView shiftDate;

  private ShiftCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout scheduleLinerLayout, @NonNull TextView shiftDate) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.scheduleLinerLayout = scheduleLinerLayout;
    this.shiftDate = shiftDate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShiftCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // A root that is not a CardView fails here with ClassCastException, before either child
      // lookup runs.
      CardView cardView = (CardView) rootView;

      id = R.id.schedule_liner_layout;
      LinearLayout scheduleLinerLayout = rootView.findViewById(id);
      if (scheduleLinerLayout == null) {
        break missingId;
      }

      id = R.id.shift_date;
      TextView shiftDate = rootView.findViewById(id);
      if (shiftDate == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as cardView; both are the same object.
      return new ShiftCardBinding((CardView) rootView, cardView, scheduleLinerLayout, shiftDate);
    }
    // Reached only through a break, so id names whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
