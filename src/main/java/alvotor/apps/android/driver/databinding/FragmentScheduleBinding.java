/*
 * Turns the inflated shift-schedule layout into a set of typed references: a title, list,
 * pull-to-refresh layout, empty and offline messages, a dismiss button, the driverHubButton text
 * view and a control bar. bind() finds nine children by id one after another, then casts the root
 * and passes everything to the private constructor. Any absent child stops bind() with a
 * NullPointerException, so code holding a binding can use every field without null checks.
 * getRoot() gives back the FrameLayout the binding was built from.
 */
package alvotor.apps.android.driver.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import alvotor.apps.android.driver.R;

/**
 * Holds direct references to the views of one inflated schedule layout. Every field is non-null
 * once bind returns, and container is the same object as the root.
 */
public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button dismissButton;

  /**
   * Declared as TextView, so the layout may use any TextView subclass under this id; the lookup
   * casts to TextView only.
   */
  @NonNull
  public final TextView driverHubButton;

  @NonNull
  public final LinearLayout fullscreenContentControls;

  @NonNull
  public final ImageView noConnectionImageView;

  @NonNull
  public final AppCompatTextView noConnectionTextView;

  @NonNull
  public final AppCompatTextView noShiftsTextView;

  @NonNull
  public final RecyclerView scheduleListView;

  @NonNull
  public final SwipeRefreshLayout scheduleSwipeRefreshLayout;

  @NonNull
  public final AppCompatTextView scheduleTitle;

  /**
   * Same object as rootView; the constructor receives the root twice, once for each field.
   */
  @NonNull
  public final FrameLayout container;

  private FragmentScheduleBinding(@NonNull FrameLayout rootView, @NonNull Button dismissButton,
      @NonNull TextView driverHubButton, @NonNull LinearLayout fullscreenContentControls,
      @NonNull ImageView noConnectionImageView, @NonNull AppCompatTextView noConnectionTextView,
      @NonNull AppCompatTextView noShiftsTextView, @NonNull RecyclerView scheduleListView,
      @NonNull SwipeRefreshLayout scheduleSwipeRefreshLayout,
      @NonNull AppCompatTextView scheduleTitle, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.driverHubButton = driverHubButton;
    this.fullscreenContentControls = fullscreenContentControls;
    this.noConnectionImageView = noConnectionImageView;
    this.noConnectionTextView = noConnectionTextView;
    this.noShiftsTextView = noShiftsTextView;
    this.scheduleListView = scheduleListView;
    this.scheduleSwipeRefreshLayout = scheduleSwipeRefreshLayout;
    this.scheduleTitle = scheduleTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root typed as FrameLayout, narrower than the View that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every break below leaves this block with id still naming the view that was not found. The
    // block itself only ever ends in the return, so the code after it runs only on a failed
    // lookup.
    missingId: {
      id = R.id.dismiss_button;
      // findViewById searches the root and its descendants. The assignment casts to the declared
      // type, so a view with this id but a different class throws ClassCastException instead of
      // reaching the null check.
      Button dismissButton = rootView.findViewById(id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.driver_hub_button;
      TextView driverHubButton = rootView.findViewById(id);
      if (driverHubButton == null) {
        break missingId;
      }

      // The fullscreen_content_controls id is also used by the training layout's binding;
      // findViewById searches only this root's tree, so each layout's own view is found.
      id = R.id.fullscreen_content_controls;
      LinearLayout fullscreenContentControls = rootView.findViewById(id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.no_connection_image_view;
      ImageView noConnectionImageView = rootView.findViewById(id);
      if (noConnectionImageView == null) {
        break missingId;
      }

      id = R.id.no_connection_text_view;
      AppCompatTextView noConnectionTextView = rootView.findViewById(id);
      if (noConnectionTextView == null) {
        break missingId;
      }

      // Checked before the list, so a layout missing both no_shifts_text_view and
      // schedule_list_view reports the former.
      id = R.id.no_shifts_text_view;
      AppCompatTextView noShiftsTextView = rootView.findViewById(id);
      if (noShiftsTextView == null) {
        break missingId;
      }

      id = R.id.schedule_list_view;
      RecyclerView scheduleListView = rootView.findViewById(id);
      if (scheduleListView == null) {
        break missingId;
      }

      // findViewById walks the whole subtree, so this refresh layout is found whether or not it is
      // a direct child of the root.
      id = R.id.schedule_swipe_refresh_layout;
      SwipeRefreshLayout scheduleSwipeRefreshLayout = rootView.findViewById(id);
      if (scheduleSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.schedule_title;
      AppCompatTextView scheduleTitle = rootView.findViewById(id);
      if (scheduleTitle == null) {
        break missingId;
      }

      // The root is used as the container instead of being looked up. A root that is not a
      // FrameLayout throws ClassCastException here, after all the lookups above have passed.
      FrameLayout container = (FrameLayout) rootView;

      // The root is cast again here for rootView; it is the same object as container, so this
      // second cast cannot fail once the first has passed.
      return new FragmentScheduleBinding((FrameLayout) rootView, dismissButton, driverHubButton,
          fullscreenContentControls, noConnectionImageView, noConnectionTextView, noShiftsTextView,
          scheduleListView, scheduleSwipeRefreshLayout, scheduleTitle, container);
    }
    // Only the first missing view in lookup order is reported. For example, a missing dismiss
    // button gives "Missing required view with ID: <package>:id/dismiss_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a complete binding or this exception, never a partial object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
