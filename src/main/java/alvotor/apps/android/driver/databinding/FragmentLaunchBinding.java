/*
 * Wraps an inflated launch layout in typed references to its image, progress bar and root. bind()
 * looks up the image first, then the progress bar, breaking out to the error path on the first
 * null. The root is cast rather than looked up, and it is stored twice, as rootView and as
 * contentLayout.
 */
package alvotor.apps.android.driver.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

/**
 * Binds the splash screen; contentLayout is the root itself.
 */
public final class FragmentLaunchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar launchProgressbar;

  private FragmentLaunchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar launchProgressBar) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    // The parameter launchProgressBar feeds the field launchProgressbar; the two spellings differ
    // in case only.
    this.launchProgressbar = launchProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaunchBinding bind(@NonNull View rootView) {
    // It is always assigned before any break, so the error path never reads it unassigned.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // No lookup here: the root is reused as contentLayout and must be a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.launch_progressbar;
      // If the image is absent this lookup never runs, so only the image's id is reported.
      ProgressBar launchProgressBar = rootView.findViewById(id);
      if (launchProgressBar == null) {
        break missingId;
      }

      return new FragmentLaunchBinding((ConstraintLayout) rootView, imageView, contentLayout,
          launchProgressBar);
    }
    // id still holds the lookup that failed, so its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
