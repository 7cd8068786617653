/*
 * Holds typed references to a perks preference row whose root is a ConstraintLayout: a bullet
 * text, an item text and a segmented group with three radio options. The static bind method looks
 * up six child ids in order and builds the binding through the private constructor only when every
 * lookup succeeds. At the first missing id it throws a NullPointerException naming that id. The
 * root is stored both behind getRoot and as the public perksContainer field.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import info.hoang8f.android.segmented.SegmentedGroup;

import alvotor.apps.android.driver.R;

public final class PerksPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bulletPoint;

  @NonNull
  public final RadioButton disabledOption;

  @NonNull
  public final RadioButton enabledOption;

  @NonNull
  public final RadioButton offOption;

  @NonNull
  public final TextView perksItem;

  /**
   * The same object as rootView, reached through a cast rather than an id lookup.
   */
  @NonNull
  public final ConstraintLayout perksContainer;

  @NonNull
  public final SegmentedGroup perksPreference;

  /**
   * Private, so instances come only from bind, after each view has been checked for null.
   */
  private PerksPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bulletPoint, @NonNull RadioButton disabledOption,
      @NonNull RadioButton enabledOption, @NonNull RadioButton offOption,
      @NonNull TextView perksItem, @NonNull ConstraintLayout perksContainer,
      @NonNull SegmentedGroup perksPreference) {
    this.rootView = rootView;
    this.bulletPoint = bulletPoint;
    this.disabledOption = disabledOption;
    this.enabledOption = enabledOption;
    this.offOption = offOption;
    this.perksItem = perksItem;
    this.perksContainer = perksContainer;
    this.perksPreference = perksPreference;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The given view must be a ConstraintLayout containing all six ids; otherwise bind throws
   * NullPointerException for a missing child or ClassCastException for a wrong root type.
   */
  @NonNull
  public static PerksPreferenceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bullet_point;
      TextView bulletPoint = rootView.findViewById(id);
      if (bulletPoint == null) {
        break missingId;
      }

      // The radio ids are the short names disabled, enabled and off, while the fields add an
      // Option suffix; renaming a layout id means changing the constant here.
      id = R.id.disabled;
      RadioButton disabledOption = rootView.findViewById(id);
      if (disabledOption == null) {
        break missingId;
      }

      id = R.id.enabled;
      RadioButton enabledOption = rootView.findViewById(id);
      if (enabledOption == null) {
        break missingId;
      }

      id = R.id.off;
      RadioButton offOption = rootView.findViewById(id);
      if (offOption == null) {
        break missingId;
      }

      id = R.id.perks_item;
      TextView perksItem = rootView.findViewById(id);
      if (perksItem == null) {
        break missingId;
      }

      // This cast runs after five lookups, so a missing child among them is reported before a
      // wrong root type fails here.
      ConstraintLayout perksContainer = (ConstraintLayout) rootView;

      id = R.id.perks_preference;
      SegmentedGroup perksPreference = rootView.findViewById(id);
      if (perksPreference == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as perksContainer; both are the same object.
      return new PerksPreferenceBinding((ConstraintLayout) rootView, bulletPoint, disabledOption,
          enabledOption, offOption, perksItem, perksContainer, perksPreference);
    }
    // Reached only through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
