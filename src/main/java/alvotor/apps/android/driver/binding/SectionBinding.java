/*
 * Holds the title and instructions text views of a section layout, plus the root ConstraintLayout
 * exposed a second time as container. bind looks up the two text views by ID and throws with the
 * missing one's resource name.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class SectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView instructions;

  @NonNull
  public final AppCompatTextView sectionTitle;

  private SectionBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView instructions, @NonNull AppCompatTextView sectionTitle) {
    this.rootView = rootView;
    this.container = container;
    this.instructions = instructions;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, the cast happens before any lookup, so a root that is not a
    // ConstraintLayout throws ClassCastException even when both children exist.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.instructions;
      AppCompatTextView instructions = rootView.findViewById(id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      AppCompatTextView sectionTitle = rootView.findViewById(id);
      if (sectionTitle == null) {
        break missingId;
      }

      return new SectionBinding((ConstraintLayout) rootView, container, instructions, sectionTitle);
    }
    // getResourceName turns the numeric ID back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
