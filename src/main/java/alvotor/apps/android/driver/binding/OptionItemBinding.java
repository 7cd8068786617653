/*
 * Holds the amount and label text views of one option row under its ConstraintLayout root. bind
 * looks up both by ID in order and throws with the resource name of the first one missing.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class OptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView optionAmountLabel;

  @NonNull
  public final AppCompatTextView optionItemLabel;

  private OptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView optionAmountLabel, @NonNull AppCompatTextView optionItemLabel) {
    this.rootView = rootView;
    this.optionAmountLabel = optionAmountLabel;
    this.optionItemLabel = optionItemLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id set to the ID not found, reaching the
    // shared throw below.
    missingId: {
      id = R.id.optionAmountLabel;
      AppCompatTextView optionAmountLabel = rootView.findViewById(id);
      if (optionAmountLabel == null) {
        break missingId;
      }

      id = R.id.optionItemLabel;
      AppCompatTextView optionItemLabel = rootView.findViewById(id);
      if (optionItemLabel == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException at this point.
      return new OptionItemBinding((ConstraintLayout) rootView, optionAmountLabel, optionItemLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
