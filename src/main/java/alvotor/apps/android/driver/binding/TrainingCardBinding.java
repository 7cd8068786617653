/*
 * Holds typed references to a training card whose root is a CardView: a completion-status text, a
 * description text and a title text. bind looks up the three children in order and throws a
 * NullPointerException naming the first missing id. If all are found, it builds the binding,
 * storing the root both behind getRoot and as the public cardView field.
 */
package alvotor.apps.android.driver.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

public final class TrainingCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView completedStatus;

  /**
   * The same object as rootView, reached through a cast rather than an id lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView trainingDescription;

  @NonNull
  public final TextView trainingTitle;

  private TrainingCardBinding(@NonNull CardView rootView, @NonNull TextView completedStatus,
      @NonNull CardView cardView, @NonNull TextView trainingDescription,
      @NonNull TextView trainingTitle) {
    this.rootView = rootView;
    this.completedStatus = completedStatus;
    this.cardView = cardView;
    this.trainingDescription = trainingDescription;
    this.trainingTitle = trainingTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrainingCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.completed_status;
      TextView completedStatus = rootView.findViewById(id);
      if (completedStatus == null) {
        break missingId;
      }

      // This cast runs after the completed_status lookup, so if that view is missing, the
      // missing-view error is reported before a wrong root type fails here.
      CardView cardView = (CardView) rootView;

      id = R.id.training_description;
      TextView trainingDescription = rootView.findViewById(id);
      if (trainingDescription == null) {
        break missingId;
      }

      id = R.id.training_title;
      TextView trainingTitle = rootView.findViewById(id);
      if (trainingTitle == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as cardView; both are the same object.
      return new TrainingCardBinding((CardView) rootView, completedStatus, cardView,
          trainingDescription, trainingTitle);
    }
    // Reached only through a break, so id holds the child lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
