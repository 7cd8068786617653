/*
 * Holds typed references to the root LinearLayout and the two TextViews of the shifts_line_item
 * layout. inflate builds the view tree and passes it to bind. bind looks up each child by ID and
 * throws a NullPointerException naming the first ID it cannot find.
 */
package alvotor.apps.android.driver.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class ShiftLineItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout shiftLineItem;

  public final TextView statusView;

  public final TextView timeView;

  private ShiftLineItemBinding(LinearLayout rootView, LinearLayout shiftLineItem,
      TextView statusView, TextView timeView) {
    this.rootView = rootView;
    this.shiftLineItem = shiftLineItem;
    this.statusView = statusView;
    this.timeView = timeView;
  }

  // Root view of the inflated layout.
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShiftLineItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShiftLineItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand afterwards, so root is the inflated layout
    // rather than the parent. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.shifts_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShiftLineItemBinding bind(View rootView) {
    int id;
    // The labeled block sends each failed lookup straight to the error path while id still holds
    // the missing ID. For example, if shift_time is absent, id equals R.id.shift_time when the
    // block is left.
    missingId: {
      // The root doubles as shiftLineItem, and this cast throws ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout shiftLineItem = (LinearLayout) rootView;

      id = R.id.shift_status;
      TextView statusView = rootView.findViewById(id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.shift_time;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      return new ShiftLineItemBinding((LinearLayout) rootView, shiftLineItem, statusView,
          timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
