/*
 * Gives a training screen's code typed, non-null handles to its refresh layout, list, title,
 * dismiss button, offline image and text, and control bar. bind() is the only way to build one: it
 * runs the lookups, then either calls the private constructor with all nine references or throws
 * NullPointerException naming the absent id. Nothing is stored beyond these references, and
 * getRoot() returns the same FrameLayout that learningContainer holds.
 */
package alvotor.apps.android.driver.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

/**
 * Binds the training screen. learningContainer is the root FrameLayout itself; the other seven
 * views are looked up and all are required.
 */
public final class FragmentLearningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button dismissTrainingButton;

  @NonNull
  public final LinearLayout fullscreenControls;

  @NonNull
  public final SwipeRefreshLayout learningSwipeRefresh;

  @NonNull
  public final ImageView noConnectionImage;

  @NonNull
  public final AppCompatTextView noConnectionText;

  @NonNull
  public final FrameLayout learningContainer;

  @NonNull
  public final RecyclerView trainingListView;

  @NonNull
  public final AppCompatTextView trainingTitle;

  private FragmentLearningBinding(@NonNull FrameLayout rootView, @NonNull Button dismissTrainingButton,
      @NonNull LinearLayout fullscreenControls, @NonNull SwipeRefreshLayout learningSwipeRefresh,
      @NonNull ImageView noConnectionImage, @NonNull AppCompatTextView noConnectionText,
      @NonNull FrameLayout learningContainer, @NonNull RecyclerView trainingList,
      @NonNull AppCompatTextView trainingTitle) {
    this.rootView = rootView;
    this.dismissTrainingButton = dismissTrainingButton;
    this.fullscreenControls = fullscreenControls;
    this.learningSwipeRefresh = learningSwipeRefresh;
    this.noConnectionImage = noConnectionImage;
    this.noConnectionText = noConnectionText;
    this.learningContainer = learningContainer;
    // The local trainingList is stored as trainingListView, so callers see only the field name.
    this.trainingListView = trainingList;
    this.trainingTitle = trainingTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearningBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so when one returns null the exception names that view.
    int id;
    // Any break lands after this block, where id still names the view that was not found; the
    // block's normal exit is the return.
    missingId: {
      id = R.id.dismiss_training_button;
      // The declared type drives the cast of findViewById's result, so a view with this id but
      // another class throws ClassCastException instead of being treated as missing.
      Button dismissTrainingButton = rootView.findViewById(id);
      if (dismissTrainingButton == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenControls = rootView.findViewById(id);
      if (fullscreenControls == null) {
        break missingId;
      }

      id = R.id.learning_swipe_refresh_layout;
      SwipeRefreshLayout learningSwipeRefresh = rootView.findViewById(id);
      if (learningSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.no_connection_image_view;
      ImageView noConnectionImage = rootView.findViewById(id);
      if (noConnectionImage == null) {
        break missingId;
      }

      id = R.id.no_connection_text_view;
      AppCompatTextView noConnectionText = rootView.findViewById(id);
      if (noConnectionText == null) {
        break missingId;
      }

      // Not looked up: the root doubles as learningContainer, so the cast throws
      // ClassCastException if it is not a FrameLayout.
      FrameLayout learningContainer = (FrameLayout) rootView;

      id = R.id.training_list_view;
      RecyclerView trainingList = rootView.findViewById(id);
      if (trainingList == null) {
        break missingId;
      }

      id = R.id.training_title;
      AppCompatTextView trainingTitle = rootView.findViewById(id);
      if (trainingTitle == null) {
        break missingId;
      }

      // Lookups run in the order above; the first missing view ends the search and later ones are
      // not checked.
      return new FragmentLearningBinding((FrameLayout) rootView, dismissTrainingButton, fullscreenControls,
          learningSwipeRefresh, noConnectionImage, noConnectionText, learningContainer,
          trainingList, trainingTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name; for a missing
    // trainingTitle the message ends with id/training_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, not as a null return, so callers never
    // get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
