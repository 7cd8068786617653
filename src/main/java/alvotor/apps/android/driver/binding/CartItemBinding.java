/*
 * Holds typed references to the views of one cart item row whose root is a ConstraintLayout, so
 * callers reach the amount, check box, comments and label views without repeated lookups. bind
 * looks up each child by ID in a fixed order and stops at the first one that is missing. It then
 * throws with that ID's resource name; otherwise it builds the holder through the private
 * constructor.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class CartItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView amountLabel;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final AppCompatTextView itemComments;

  @NonNull
  public final AppCompatTextView itemLabel;

  private CartItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView amountLabel, @NonNull ConstraintLayout itemLayout,
      @NonNull CheckBox checkBox, @NonNull AppCompatTextView itemComments,
      @NonNull AppCompatTextView itemLabel) {
    this.rootView = rootView;
    this.amountLabel = amountLabel;
    this.itemLayout = itemLayout;
    this.checkBox = checkBox;
    this.itemComments = itemComments;
    this.itemLabel = itemLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the single error path below, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.amountLabel;
      AppCompatTextView amountLabel = rootView.findViewById(id);
      if (amountLabel == null) {
        break missingId;
      }

      // itemLayout is the root itself cast to ConstraintLayout, not a looked-up child, so it and
      // getRoot refer to the same view; a root of another type throws ClassCastException here.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.itemComments;
      AppCompatTextView itemComments = rootView.findViewById(id);
      if (itemComments == null) {
        break missingId;
      }

      id = R.id.itemLabel;
      AppCompatTextView itemLabel = rootView.findViewById(id);
      if (itemLabel == null) {
        break missingId;
      }

      return new CartItemBinding((ConstraintLayout) rootView, amountLabel, itemLayout, checkBox,
          itemComments, itemLabel);
    }
    // For example, if checkBox is absent, id still equals R.id.checkBox, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
