/*
 * Drives the main orders screen: the driver's order list fed by a view model, an availability
 * switch, a slide-up options panel and the toolbar menu. Availability is the central state.
 * applyAvailability stores it, then either starts location tracking, push-token sync, periodic
 * sync and an order refresh, or cancels WorkManager work, deletes inactive orders and stops
 * tracking. The view model reports refresh and availability results through onRefreshFinished and
 * onAvailabilityChanged, which post the follow-up work onto the UI thread. The isRefreshing and
 * isLocationRequesting flags keep a second refresh or location-setup attempt from starting while
 * one is pending. Rows are drawn by an inner adapter that tags each button with its order, and
 * shared click listeners read that tag back.
 */
package alvotor.apps.android.driver.screens.orders;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.sentry.Sentry;
import io.sentry.UserFeedback;
import io.sentry.protocol.SentryId;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import me.pushy.sdk.Pushy;

import timber.log.Timber;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.UiHelper;
import alvotor.apps.android.driver.binding.OrdersActivityBinding;
import alvotor.apps.android.driver.location.LocationUpdatesService;
import alvotor.apps.android.driver.model.OrderAndRestaurant;
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants;
import alvotor.apps.android.driver.notifications.DefaultPushManager;
import alvotor.apps.android.driver.persistence.model.Order.LocalState;
import alvotor.apps.android.driver.persistence.model.Order.OrderStatus;
import alvotor.apps.android.driver.screens.cart.CartActivity;
import alvotor.apps.android.driver.screens.chat.MessagesActivity;
import alvotor.apps.android.driver.screens.earnings.EarningsActivity;
import alvotor.apps.android.driver.screens.learning.LearningFragment;
import alvotor.apps.android.driver.screens.login.LoginActivity;
import alvotor.apps.android.driver.screens.map.MapActivity;
import alvotor.apps.android.driver.screens.metrics.DriverMetricsFragment;
import alvotor.apps.android.driver.screens.orderdetails.OrderDetailsActivity;
import alvotor.apps.android.driver.screens.schedule.ScheduleFragment;
import alvotor.apps.android.driver.screens.updatestatus.UpdateStatusFragment;
import alvotor.apps.android.driver.utils.BadgeDrawable;
import alvotor.apps.android.driver.utils.OrderTimeText;
import alvotor.apps.android.driver.utils.Prefs;
import alvotor.apps.android.driver.utils.SwitchCompat;
import alvotor.apps.android.driver.views.OrdersEmptyListView;

public class OrdersActivity extends BaseOrdersActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
  /**
   * These are request codes for permission prompts and started activities.
   * onRequestPermissionsResult and onActivityResult dispatch on these values, so each must stay
   * distinct within its kind.
   */
  private static final int PERMISSION_REQUEST_CODE_PHONE = 1;
  private static final int PERMISSION_REQUEST_CODE_LOCATION = 2;
  /**
   * onActivityResult matches location-settings resolution results against this value, the request
   * code passed to startResolutionForResult.
   */
  private static final int LOCATION_SETTINGS_UPGRADE_REQUEST = 3;
  /**
   * Request code for the system location settings screen, opened from the high-accuracy prompt or
   * the GPS snackbar. On return, onActivityResult checks GPS again.
   */
  private static final int LOCATION_GPS_REQUEST = 4;
  /**
   * Request code given to the Play services error dialog. onActivityResult does not handle it
   * itself and passes it to the superclass.
   */
  private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

  public OrdersActivityBinding binding;
  /**
   * Obtained in onCreate. It supplies the orders and unread-count live data and receives refresh,
   * availability, order update and logout requests.
   */
  OrdersViewModel viewModel;

  /**
   * Butter Knife fills these fields in onCreate, after setContentView. They are null before that,
   * so no code may touch them earlier.
   */
  @BindView(R.id.ordersListView)
  ListView mOrdersListView;

  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * The list shows this view when it has no orders. applyAvailability writes the current
   * availability and its label into it.
   */
  @BindView(R.id.emptyListView)
  OrdersEmptyListView mEmptyListView;

  /**
   * Disabled during a swipe refresh and enabled again when that refresh's callback runs. Its check
   * changes reach onCheckedChanged.
   */
  @BindView(R.id.availabilitySwitch)
  SwitchCompat mAvailabilitySwitch;

  @BindView(R.id.optionsButton)
  View mOptionsButton;

  @BindView(R.id.optionsDismissButton)
  View mOptionsDismissButton;

  @BindView(R.id.optionsLayout)
  View mOptionsLayout;

  @BindView(R.id.statisticsButton)
  View mStatisticsButton;

  @BindView(R.id.scrim)
  View mOptionsScrim;

  @BindView(R.id.callDispatchButton)
  Button mCallDispatchButton;

  @BindView(R.id.preferredNavControl)
  SegmentedGroup mPreferredNavControl;

  @BindView(R.id.feedback_button)
  Button mFeedBackButton;

  @BindView(R.id.nightModeSwitch)
  SwitchCompat mNightModeSwitch;

  /**
   * Set in onCreateOptionsMenu and null until the menu exists, so updateBadge ignores counts that
   * arrive earlier.
   */
  private MenuItem messagesMenuItem;
  /**
   * Set in refreshOrdersWith and cleared in finishRefresh and refreshAvailability. While it is
   * set, new refresh requests are dropped and checkForPush does nothing.
   */
  private boolean isRefreshing;
  private OrdersAdapter ordersAdapter;
  /**
   * Backing list for the adapter, replaced whole by setOrders on each live data emission. getView
   * and onItemClick index into it by position.
   */
  private List<OrderDeliveryAndRestaurants> orders = new ArrayList<>();
  /**
   * Main-thread coroutine scope handed to every row's restaurant adapter. It is cancelled in
   * onDestroy.
   */
  CoroutineScope scope = CoroutineScopeKt.MainScope();
  DefaultPushManager notifier;

  /**
   * Puts the unread count into the badge layer of the messages icon. The badge drawable already in
   * the layer is reused only for counts under 10. For example, a count of 3 updates the existing
   * badge, while a count of 12 builds a fresh BadgeDrawable and swaps it in.
   */
  private void updateBadge(int unreadMessages) {
    if (messagesMenuItem == null) return;

    LayerDrawable icon = (LayerDrawable) messagesMenuItem.getIcon();
    BadgeDrawable helper;

    // Reuse drawable if possible
    Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
    if (reuse instanceof BadgeDrawable && unreadMessages < 10) {
      helper = (BadgeDrawable) reuse;
    } else {
      helper = new BadgeDrawable(this);
    }

    // Update the badge number and invalid the icon to reflect the changes
    helper.setCount(unreadMessages);
    // Mutating before swapping the layer keeps the change on this icon rather than on drawable
    // state shared with other users of the same resource.
    icon.mutate();
    icon.setDrawableByLayerId(R.id.ic_badge, helper);
    // The icon is set again so the menu item redraws with the new layer.
    messagesMenuItem.setIcon(icon);
  }

  /**
   * Stores the chosen navigation app by name; any other id stores nothing. onCreate sets this
   * listener before checking the saved button, so that check also fires it and writes back the
   * same value.
   */
  private final RadioGroup.OnCheckedChangeListener navCheckedListener = new RadioGroup.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      switch (checkedId) {
        case R.id.googleNavButton:
          Prefs.setPreferredNav("Google");
          break;
        case R.id.wazeNavButton:
          Prefs.setPreferredNav("Waze");
          break;
      }
    }
  };

  /**
   * The dialog must be shown before its views are looked up, because an AlertDialog builds its
   * content only when shown. The send button leaves dismissal to sendFeedback, so an empty comment
   * keeps the dialog open.
   */
  private void showFeedbackDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View alertView = getLayoutInflater().inflate(R.layout.feedback_alert_dialog, null);
    builder.setView(alertView);
    final AlertDialog dialog = builder.create();
    dialog.show();
    final Button cancelButton = dialog.findViewById(R.id.cancel_feedback_button);
    final Button sendButton = dialog.findViewById(R.id.send_feedback_button);
    final EditText feedbackEditText = dialog.findViewById(R.id.feedback_edit_text);
    final EditText nameEditText = dialog.findViewById(R.id.name_edit_text);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        sendFeedback(nameEditText, feedbackEditText, dialog, view);
      }
    });

  }


  /**
   * Shared by every row's map button. openMap takes the order from the clicked button's tag.
   */
  private View.OnClickListener mapItListener = this::openMap;

  /**
   * Fades the scrim and slides the panel down over 300 ms, and hides each one when its animation
   * ends. A panel that is not visible is left alone, so repeated calls do nothing.
   */
  private void hideOptions() {
    if (mOptionsLayout.getVisibility() != View.VISIBLE) {
      return;
    }
    // The scrim is set GONE only when the fade ends. Until then it still covers the list while
    // fading.
    mOptionsScrim.animate().alpha(0.0f).setDuration(300L).withEndAction(new Runnable() {
      public void run() {
        OrdersActivity.this.hideScrim();
      }
    }).start();
    YoYo.with(Techniques.SlideOutDown).duration(300L).withListener(new AnimatorListenerAdapter() {
      public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        OrdersActivity.this.mOptionsLayout.setVisibility(View.GONE);
      }
    }).playOn(this.mOptionsLayout);
  }


  /**
   * UserFeedback is tied to an event id, so a message event with the feedback title is captured
   * first and the feedback is attached to it. Only an exactly empty comment is refused: text of
   * spaces is sent, and an empty name is passed as it is.
   */
  private void sendFeedback(EditText nameEditText, EditText feedbackEditText, AlertDialog dialog, View view) {
    String name = nameEditText.getText().toString();
    String comments = feedbackEditText.getText().toString();
    String msg = getResources().getString(R.string.driver_feedback_title);

    // If the comments are empty, show a toast that prompts the user to describe the feedback
    if (comments.equals("")) {
      Toast toast = Toast.makeText(this, R.string.no_feedback_message, Toast.LENGTH_SHORT);
      toast.show();
      // If the comments exist, generate a feedback
    } else {
      // Get the user feedback object
      SentryId eventId = Sentry.captureMessage(msg);
      UserFeedback feedback = new UserFeedback(eventId);
      feedback.setName(name);
      feedback.setComments(comments);
      Sentry.captureUserFeedback(feedback);

      dialog.dismiss();
    }
  }

  /**
   * Shared by every row's cart button; the button's displayed text chooses the action. Text
   * exactly equal to Reject asks for confirmation and then rejects the tagged order. Any other
   * text opens the cart screen for the tagged order's cart id.
   */
  private final View.OnClickListener cartClickListener = new View.OnClickListener() {

    /**
     * Handles the rejection of an order by updating its status to REJECT and refreshing the orders list.
     *
     * @param rejectButton the button that was clicked to initiate the order rejection
     * @param dialog       the dialog interface that is currently being displayed
     * @param which        the button that was clicked on the dialog interface
     */
    private void rejectOrder(Button rejectButton, DialogInterface dialog, int which) {
      try {
        OrderDeliveryAndRestaurants deliveryAndRestaurants =
                (OrderDeliveryAndRestaurants) rejectButton.getTag();

        // No extra data is sent with REJECT. The redraw below only repaints the rows; the list
        // content changes when the orders live data emits again. Any exception, such as a missing
        // tag, is only logged.
        viewModel.updateOrder(
                deliveryAndRestaurants.getOrder().getCartID(),
                OrderStatus.REJECT,
                null);
        ordersAdapter.notifyDataSetChanged();

      } catch (Exception e) {
        Timber.e(e);
      }
    }

    @Override
    public void onClick(View view) {
      Timber.d("phone it");
      Button button = (Button) view;
      if (button.getText().toString().equals("Reject")) {
        // The button is captured so the confirm handler can still read the order from its tag
        // after the dialog closes.
        new AlertDialog.Builder(OrdersActivity.this).setTitle(R.string.reject_order).setMessage(R.string.are_you_sure).setPositiveButton(R.string.reject_button, (dialogInterface, i) -> {
          rejectOrder(button, dialogInterface, i);
        })
                .setNegativeButton(R.string.cancel, null).create().show();
      } else {
        OrderDeliveryAndRestaurants orderDeliveryAndRestaurants = null;
        try {
          // If the tag is missing or of another type, the exception is logged and no screen opens.
          orderDeliveryAndRestaurants = (OrderDeliveryAndRestaurants) view.getTag();

          Intent intent = new Intent(OrdersActivity.this, CartActivity.class);
          intent.putExtra("cartID", orderDeliveryAndRestaurants.getOrder().getCartID());
          startActivity(intent);
        } catch (Exception e) {
          Timber.e(e);
        }
      }
    }
  };

  /**
   * Opens the status-update fragment for the tagged order only when the order's local state is
   * IDLE, so an order still being sent cannot be changed again. The fragment is added without a
   * container view. The adapter is redrawn before the check, whatever the outcome.
   */
  private final View.OnClickListener statusClickListener = new View.OnClickListener() {
    public void onClick(View view) {
      Timber.d("status");
      ordersAdapter.notifyDataSetChanged();
      try {
        OrderDeliveryAndRestaurants tag = (OrderDeliveryAndRestaurants) view.getTag();
        if (tag.getOrder().getLocalState() != LocalState.IDLE) return;
        getSupportFragmentManager().beginTransaction().add(UpdateStatusFragment.Companion.newInstance(getSupportFragmentManager().getFragmentFactory(), new OrderAndRestaurant(tag.getOrder(), tag.getRestaurants())), null).commit();

      } catch (Exception e) {
        Timber.e(e);
      }
    }
  };

  /**
   * The live data value may be null. Only non-null counts reach the badge.
   */
  private void updateMessageBadge(Integer unreadCount) {
    if (unreadCount != null) {
      updateBadge(unreadCount);
    }
  }

  /**
   * The refresh result is ignored. The switch is enabled again whether or not the refresh
   * succeeded.
   */
  private void enableAvailabilitySwitch(boolean refreshed) {
    mAvailabilitySwitch.setEnabled(true);
  }

  /**
   * Runs on the swipe gesture. The switch stays disabled until finishRefresh runs this refresh's
   * callback, so availability cannot be toggled mid-refresh.
   */
  private void onSwipeRefresh() {
    mAvailabilitySwitch.setEnabled(false);
    refreshOrdersWith(this::enableAvailabilitySwitch);
  }

  /**
   * Run by finishRefresh on the UI thread with the refresh outcome.
   */
  interface ResultCallback {
    void onResult(boolean result);
  }

  /**
   * Posts finishRefresh to the UI thread, so view changes happen there whichever thread reports
   * the result.
   */
  private Unit postFinishRefresh(ResultCallback callback, final Boolean refreshed) {
    runOnUiThread(() -> {
      finishRefresh(callback, refreshed);
    });
    return null;
  }

  private void onFeedbackClick(View view) {
    showFeedbackDialog();
  }

  /**
   * Observer for the all-orders live data. The emitted list replaces the field by reference, the
   * rows redraw, and the spinner stops.
   */
  private void setOrders(List orders) {
    this.orders = orders;
    ordersAdapter.notifyDataSetChanged();
    mSwipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Completes a refresh on the UI thread. It runs the caller's callback, redraws the list, stops
   * the spinner and clears isRefreshing so the next refresh may start. If the stored availability
   * no longer matches the switch, the stored value is applied again.
   */
  private void finishRefresh(ResultCallback callback, Boolean refreshed) {
    if (callback != null) {
      callback.onResult(refreshed);
    }
    ordersAdapter.notifyDataSetChanged();
    mSwipeRefreshLayout.setRefreshing(false);
    this.isRefreshing = false;
    if (Prefs.getAvailability() != mAvailabilitySwitch.isChecked()) {
      applyAvailability(Prefs.getAvailability());
    }
  }

  /**
   * Opens the map for the order tagged on the clicked button. A missing tag is logged and nothing
   * opens.
   */
  private void openMap(View view) {
    Timber.d("map it");
    try {
      OrderDeliveryAndRestaurants tag = (OrderDeliveryAndRestaurants) view.getTag();
      Intent intent = new Intent(this, MapActivity.class);
      intent.putExtra("cartID", tag.getOrder().getCartID());
      startActivity(intent);
    } catch (Exception e) {
      Timber.e(e);
    }
  }


  /**
   * Set by startLocationTracking before it asks for permission or checks settings, so repeated
   * calls return at once. The location result handlers clear it.
   */
  private boolean isLocationRequesting = false;

  /**
   * The exception is cast to ApiException, so the settings task is expected to fail with that
   * type. A resolvable failure launches the system dialog, and its answer arrives in
   * onActivityResult under LOCATION_SETTINGS_UPGRADE_REQUEST. The flag is cleared in finally so
   * startLocationTracking can run again from there.
   */
  private void onLocationSettingsFailure(Exception e) {
    Timber.d(e, "Location settings not satisfied.");
    switch (((ApiException) e).getStatusCode()) {
      case CommonStatusCodes.RESOLUTION_REQUIRED:
        // Location settings are not satisfied, but this can be fixed by showing the user a dialog.
        Timber.d("Attempting to upgrade location settings");
        try {
          // Show the dialog by calling startResolutionForResult(), and check the
          // result in onActivityResult().
          ResolvableApiException rae = (ResolvableApiException) e;
          rae.startResolutionForResult(OrdersActivity.this, LOCATION_SETTINGS_UPGRADE_REQUEST);
        } catch (IntentSender.SendIntentException sie) {
          Timber.e(sie, "PendingIntent unable to execute request.");
        } finally {
          isLocationRequesting = false;
        }
        break;
      case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
        // Location settings are inadequate, and cannot be fixed here. Dialog not created.
        isLocationRequesting = false;
        Timber.e("Location settings are inadequate, and cannot be fixed here");
        // No dialog can resolve this case, so a snackbar of indefinite length points the driver to
        // settings.
        showSettingsSnackbar(R.string.location_settings_inadequate, Snackbar.LENGTH_INDEFINITE);
        break;
      default:
        isLocationRequesting = false;
        break;
    }
  }

  /**
   * The check passed, but if GPS or network location is unusable and the GPS provider is off, a
   * prompt is shown. Its OK button opens the system location settings under LOCATION_GPS_REQUEST.
   */
  private void onLocationSuccess(LocationSettingsResponse locationSettingsResponse) {
    Timber.v("startTracking onSuccess");
    isLocationRequesting = false;

    LocationSettingsStates locationSettingsStates = locationSettingsResponse.getLocationSettingsStates();
    if (!locationSettingsStates.isGpsUsable() || !locationSettingsStates.isNetworkLocationUsable()) {
      LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
        // GPS is not enabled
        Timber.e("GPS provider not available");
        new AlertDialog.Builder(this).setMessage(R.string.enable_location_high_accuracy).setPositiveButton(R.string.ok, (dialog, which) -> {
          openLocationSettingsDialog(dialog, which);
        }).create().show();
      }
    }
  }

  /**
   * Starts tracking, asking for fine location permission first when it is missing. With permission
   * held, enableLocationTracking returns a task whose outcome goes to onLocationSettingsFailure or
   * onLocationSuccess. The flag is set before either branch, so a call made while a prompt or task
   * is pending returns at once.
   */
  private void startLocationTracking() {

    if (isLocationRequesting) {
      return;
    }
    isLocationRequesting = true;

    if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
      requestPermissionWithRationale(Manifest.permission.ACCESS_FINE_LOCATION, R.string.location_tracking_permission_required, PERMISSION_REQUEST_CODE_LOCATION);
    } else {
      Timber.d("Start tracking");
      LocationUpdatesService.enableLocationTracking(this).addOnFailureListener(this::onLocationSettingsFailure).addOnSuccessListener(this::onLocationSuccess);
    }
  }

  /**
   * Stops LocationUpdatesService. Called when going unavailable and after a successful logout.
   */
  private void stopLocationTracking() {
    Timber.d("Stop Tracking");
    stopService(new Intent(this, LocationUpdatesService.class));
  }


  /**
   * Form used as a dialog button handler; its arguments are unused. The result returns under
   * LOCATION_GPS_REQUEST.
   */
  private void openLocationSettingsDialog(DialogInterface dialog, int which) {
    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_GPS_REQUEST);
  }

  /**
   * Form used as a snackbar action; it makes the same request as openLocationSettingsDialog.
   */
  private void openLocationSettings(View view) {
    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_GPS_REQUEST);
  }

  /**
   * Snackbar action offered after the driver declined the location settings change.
   */
  private void retryLocation(View view) {
    startLocationTracking();
  }

  /**
   * Writes availability to the stored preference, the empty-list view and the swipe refresh
   * control. Going available starts tracking, syncs the push token, schedules periodic sync and
   * refreshes orders. Going unavailable cancels every WorkManager job for this context, deletes
   * inactive orders and stops tracking. onCreate makes the first call, so notifier has to be
   * assigned before then.
   */
  private void applyAvailability(boolean availability) {
    Prefs.setAvailability(availability);
    mEmptyListView.setAvailability(availability, getString(availability ? R.string.available : R.string.unavailable));
    mSwipeRefreshLayout.setEnabled(availability);
    if (availability) {
      startLocationTracking();
      notifier.syncPushToken();
      notifier.schedulePeriodicSync();
      refreshOrders();
    } else {
      WorkManager.getInstance(this).cancelAllWork();
      viewModel.deleteInactiveOrders();
      stopLocationTracking();
    }
  }

  private void hideScrim() {
    mOptionsScrim.setVisibility(View.GONE);
  }

  /**
   * Mirror of hideOptions. The scrim and panel become visible before animating: the scrim fades to
   * half opacity and the panel slides up, each over 500 ms. A visible panel is left as it is.
   */
  private void showOptions() {
    if (mOptionsLayout.getVisibility() == View.VISIBLE) {
      return;
    }
    mOptionsScrim.setVisibility(View.VISIBLE);
    mOptionsScrim.animate().alpha(0.5f).setDuration(500L).start();
    mOptionsLayout.setVisibility(View.VISIBLE);
    YoYo.with(Techniques.SlideInUp).duration(500L).playOn(this.mOptionsLayout);
  }

  /**
   * Refresh with no completion callback.
   */
  private void refreshOrders() {
    refreshOrdersWith(null);
  }

  /**
   * Clears the refresh state. After a successful change, a stored availability that differs from
   * the switch is re-applied as is; otherwise the result passed in is applied. A failed change puts
   * the switch back to the stored availability and says so.
   */
  private void refreshAvailability(boolean isAvailable, boolean success) {
    mSwipeRefreshLayout.setRefreshing(false);
    isRefreshing = false;
    if (success && Prefs.getAvailability() != mAvailabilitySwitch.isChecked()) {
      applyAvailability(Prefs.getAvailability());
    } else if (success) {
      applyAvailability(isAvailable);
    } else {
      mAvailabilitySwitch.setCheckedSilent(Prefs.getAvailability());
      Toast.makeText(this, "Failed to update availability.\nPlease try again", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Posts refreshAvailability to the UI thread with the requested value and its outcome.
   */
  private Unit postAvailabilityUpdate(boolean isAvailable, Boolean success) {

    runOnUiThread(() -> {
      refreshAvailability(isAvailable, success);
    });
    return null;
  }

  /**
   * Starts a refresh unless one is running. A call made during a refresh is dropped together with
   * its callback, so that callback does not run. The spinner shows before the request. The view
   * model gets an OrdersActivityRefreshAction carrying this activity and the callback.
   */
  private void refreshOrdersWith(ResultCallback callback) {
    Timber.d("refreshOrders");
    if (isRefreshing) {
      Timber.d("Already refreshing");
      return;
    }
    isRefreshing = true;
    mSwipeRefreshLayout.setRefreshing(true);
    viewModel.refreshOrders(new OrdersActivityRefreshAction(this, callback));
  }

  /**
   * Replaces this screen with a new instance of the same class, cross-fading between them.
   * onCheckedChanged calls it after a night-mode change.
   */
  private void restartActivity() {
    finish();
    startActivity(new Intent(this, getClass()));
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  /**
   * List adapter over the activity's orders field. Item ids are positions, so they change when the
   * list changes. Each row's buttons carry the row's order as a tag for the shared listeners.
   */
  private class OrdersAdapter extends BaseAdapter {

    public int getCount() {
      return orders.size();
    }

    public Object getItem(int position) {
      return orders.get(position);
    }

    public long getItemId(int position) {
      return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
      OrderDeliveryAndRestaurants order = orders.get(position);

      // A new row inflates the layout, binds a ViewHolder and attaches the shared listeners once.
      // Recycled rows keep those listeners and only receive new tags and content below.
      if (convertView == null) {
        convertView = LayoutInflater.from(OrdersActivity.this).inflate(R.layout.orders_lineitem, null);
        ViewHolder holder = new ViewHolder();
        ButterKnife.bind(holder, convertView);
        holder.mapItButton.setOnClickListener(mapItListener);
        holder.cartButton.setOnClickListener(cartClickListener);
        holder.statusButton.setOnClickListener(statusClickListener);
        holder.orderName.setSelected(true);
        convertView.setTag(holder);
      }

      ViewHolder holder = (ViewHolder) convertView.getTag();

      // A new adapter and layout manager are built on every bind, so a recycled row never keeps
      // the previous order's restaurants.
      RestaurantListAdapter adapter = new RestaurantListAdapter(order.getRestaurants(), scope);

      holder.restaurantList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
      holder.restaurantList.setAdapter(adapter);
      adapter.notifyDataSetChanged();
      holder.restaurantList.setSelected(true);
      // With layout suppressed, the nested list neither scrolls nor lays itself out again while it
      // sits inside the row.
      holder.restaurantList.suppressLayout(true);

      // update view based on the order status
      if (order.getOrder().getStatus() == OrderStatus.ATCUST || order.getOrder().getStatus() == OrderStatus.DELIVERED) {
        holder.postPickUpStatus.setText(R.string.status_at_customer);
        holder.postPickUpStatus.setVisibility(View.VISIBLE);
        holder.restaurantList.setVisibility(View.GONE);
      } else if (order.getOrder().getStatus() == OrderStatus.ENROUTE) {
        holder.postPickUpStatus.setText(R.string.status_en_route);
        holder.postPickUpStatus.setVisibility(View.VISIBLE);
        holder.restaurantList.setVisibility(View.GONE);
      } else {
        holder.postPickUpStatus.setVisibility(View.GONE);
        holder.restaurantList.setVisibility(View.VISIBLE);
      }

      // set the on-click listeners tags
      holder.mapItButton.setTag(order);
      holder.cartButton.setTag(order);
      holder.statusButton.setTag(order);

      // set progress bar and availability of buttons
      if (order.getOrder().getLocalState() == LocalState.SENDING) {
        holder.statusButton.setEnabled(false);
        // A REJECT being sent shows the cart spinner in place of the cart button and keeps the
        // disabled status button in view. Any other status being sent shows the order spinner in
        // place of the status button.
        if (order.getOrder().getStatus() == OrderStatus.REJECT) {
          holder.cartButton.setEnabled(false);
          holder.cartButton.setVisibility(View.INVISIBLE);
          holder.cartProgressBar.setVisibility(View.VISIBLE);
          holder.orderProgressBar.setVisibility(View.INVISIBLE);
          holder.statusButton.setVisibility(View.VISIBLE);
        } else {
          holder.statusButton.setVisibility(View.INVISIBLE);
          holder.orderProgressBar.setVisibility(View.VISIBLE);
          holder.cartButton.setEnabled(true);
          holder.cartProgressBar.setVisibility(View.INVISIBLE);
          holder.cartButton.setVisibility(View.VISIBLE);
        }
      } else {
        // Every property the SENDING branch changes is reset here, because a recycled row may have
        // come from an order that was sending.
        holder.statusButton.setEnabled(true);
        holder.orderProgressBar.setVisibility(View.INVISIBLE);
        holder.statusButton.setVisibility(View.VISIBLE);

        holder.cartButton.setEnabled(true);
        holder.cartProgressBar.setVisibility(View.INVISIBLE);
        holder.cartButton.setVisibility(View.VISIBLE);
      }

      // Any exception while filling the texts, such as missing delivery info, is logged and the
      // row is still returned.
      try {
        String deliveryDirections = order.getDeliveryInfo().getDirections();
        // A trailing asterisk marks orders that have delivery directions. For example, an order
        // named A12 with directions shows as "A12 *", and one with null or empty directions shows
        // as "A12".
        if (deliveryDirections != null && deliveryDirections.length() > 0) {
          holder.orderName.setText(String.format("%s *", order.getOrder().getOrderName()));
        } else {
          holder.orderName.setText(order.getOrder().getOrderName());
        }
        // When a unit number is present, street and unit are formatted together through
        // R.string.address_short.
        if (order.getDeliveryInfo().getUnitNumber() == null) {
          holder.orderAddress.setText(order.getDeliveryInfo().getStreet());
        } else {
          holder.orderAddress.setText(getString(R.string.address_short, order.getDeliveryInfo().getStreet(), order.getDeliveryInfo().getUnitNumber()));
        }
        // Only a positive distance is formatted with the format string. Zero or a negative value
        // shows the fixed zero text.
        if (order.getOrder().getDistance() > 0.0d) {
          holder.orderDistance.setText(getApplicationContext().getString(R.string.crow_distance_fmtstr, order.getOrder().getDistance()));
        } else {
          holder.orderDistance.setText(R.string.crow_distance_zero);
        }

        OrderStatus status = order.getOrder().getStatus();

        // For DISPATCHED orders the cart and status buttons read Reject and Accept, and the phone
        // and time fields are reused to show the total and the tip.
        if (status == OrderStatus.DISPATCHED) {
          holder.cartButton.setText(R.string.reject_button);
          holder.statusButton.setText(R.string.accept_button);

          holder.orderPhone.setText(getApplicationContext().getString(R.string.total_fmtstr, order.getOrder().getTotal()));
          holder.orderTime.setText(getApplicationContext().getString(R.string.tip_fmtstr, order.getOrder().getTip()));

        } else {
          holder.cartButton.setText(R.string.cart_button);
          // At the customer the next step is Complete; before that the button opens the status steps.
          holder.statusButton.setText(status == OrderStatus.ATCUST ? R.string.complete_label : R.string.status_label);
          holder.orderPhone.setText(order.getDeliveryInfo().getPhone());
          // The label is built from the order, due and quoted times of the order.
          OrderTimeText timeLabel = new OrderTimeText(order.getOrder().getTimeOrder(), order.getOrder().getTimeDue(), order.getOrder().getTimeQuoted());
          holder.orderTime.setText(timeLabel.timeLabel());
        }

      } catch (Exception exception) {
        Timber.e(exception);
      }
      return convertView;
    }
  }

  /**
   * Completion handler for the view model's logout. On success it empties the list, stops tracking
   * and starts the login screen in a cleared new task, so back cannot return here. On failure a
   * toast is shown. The progress HUD is dismissed in both cases.
   */
  private Unit logoutAndNavigate(boolean success) {
    if (success) {
      orders.clear();
      ordersAdapter.notifyDataSetChanged();
      stopLocationTracking();

      Intent intent = new Intent(this, LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
    } else {
      Toast.makeText(this, R.string.error_logging_out, Toast.LENGTH_SHORT).show();
    }
    UiHelper.dismissHud();
    return Unit.INSTANCE;
  }

  /**
   * Checks that the user is logged in and performs basic sanity checks, and makes sure the app
   * has all the system features necessary to proceed. If not, the user is directed to take some
   * action before the app can continue.
   *
   * @return <code>true</code> if sanity checks pass, <code>false</code> otherwise.
   */
  private boolean checkPlayServices() {
    String driverID = Prefs.getDriverId();
    String initialPassword = Prefs.getPassword();

    // An empty stored driver id or password counts as logged out. The method returns false without
    // any prompt, and onResume then skips the pending refresh.
    if (driverID.length() == 0 || initialPassword.length() == 0) {
      return false;
    }

    GoogleApiAvailability google = GoogleApiAvailability.getInstance();
    int resultCode = google.isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      // A fixable Play services problem shows Google's error dialog. An unfixable one finishes
      // this screen. Both paths return false.
      if (google.isUserResolvableError(resultCode)) {
        google.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
      } else {
        Timber.e("This device is not supported.");
        finish();
      }
      return false;
    }

    return true;
  }

  /**
   * Handles an availability change stored under refreshAvailability before using the base push
   * check. While a refresh runs the call does nothing, and the preference is kept for a later
   * call. Only the exact value available means available; any other non-empty value means
   * unavailable.
   */
  @Override
  protected void checkForPush() {
    if (isRefreshing || !UiHelper.getPreference(this, "refreshAvailability").isEmpty()) {
      if (isRefreshing) {
        return;
      }
      String availability = UiHelper.getPreference(this, "refreshAvailability");
      boolean isAvailable = availability.equals("available");
      UiHelper.removePreference(this, "refreshAvailability");
      applyAvailability(isAvailable);
      // applyAvailability(true) has already started a refresh, so this call returns at the
      // isRefreshing guard.
      if (isAvailable) {
        refreshOrders();
      }
    } else {
      super.checkForPush();
    }

  }

  /**
   * Adds the fragment over the whole content area and onto the back stack, so back removes it.
   */
  public void showSchedule() {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    ScheduleFragment fragment = new ScheduleFragment();
    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();
  }

  /**
   * Same as showSchedule, but for the learning fragment.
   */
  public void showLearning() {
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    LearningFragment fragment = new LearningFragment();
    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    transaction.add(android.R.id.content, fragment).addToBackStack(null).commit();
  }

  /**
   * Only the two location request codes get handling here. The settings-upgrade code ends here
   * without calling super. Every other code, including the GPS one, also reaches super.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == LOCATION_SETTINGS_UPGRADE_REQUEST) {
      isLocationRequesting = false;
      switch (resultCode) {
        case Activity.RESULT_OK:
          // All required changes were successfully made
          Timber.d("All required changes were successfully made");
          startLocationTracking();
          break;
        case Activity.RESULT_CANCELED:
          // The user was asked to change settings, but chose not to
          String errorMessage = "The user was asked to change settings, but chose not to";
          Timber.e(errorMessage);
          // The driver declined the change. An indefinite snackbar offers to retry through
          // startLocationTracking.
          Snackbar.make(findViewById(R.id.activity), R.string.enable_location_gps, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, this::retryLocation).show();
          break;
        default:
          break;
      }
    } else {
      // Back from system location settings: GPS is checked again, and if it is still off a
      // snackbar offers to reopen settings.
      if (requestCode == LOCATION_GPS_REQUEST) {
        isLocationRequesting = false;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
          Snackbar.make(findViewById(R.id.activity), R.string.enable_location_high_accuracy, Snackbar.LENGTH_INDEFINITE).setAction(R.string.settings, this::openLocationSettings).show();
        }
      }
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  /**
   * An availability toggle is sent to the view model with an OrdersActivityAvailabilityAction
   * holding this activity and the requested value. Nothing is applied locally until the result
   * returns. A night-mode toggle is stored, applied app-wide, and followed by a restart.
   */
  @Override
  @OnCheckedChanged
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    if (compoundButton == mAvailabilitySwitch) {
      Timber.d("Availability switch %s", isChecked);
      viewModel.setDriverAvailability(isChecked, new OrdersActivityAvailabilityAction(this, isChecked));
    } else if (compoundButton == mNightModeSwitch) {
      if (isChecked) {
        Prefs.setNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
      } else {
        Prefs.setNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
      }

      // The restart runs 200 ms later on a Handler bound to the current thread's looper.
      new Handler().postDelayed(this::restartActivity, 200);
    }
  }

  /**
   * Dispatches clicks by comparing the view with the bound fields. The options button toggles the
   * panel. The dispatch button needs a stored phone number and CALL_PHONE permission; after a
   * grant, onRequestPermissionsResult clicks it again to place the call.
   */
  @Override
  @OnClick
  public void onClick(View view) {
    if (view == mOptionsButton) {
      if (mOptionsLayout.getVisibility() == View.VISIBLE) {
        hideOptions();
      } else {
        showOptions();
      }
    } else if (view == mStatisticsButton) {
      new DriverMetricsFragment().show(getSupportFragmentManager(), "driver_metrics_dialog_fragment");
    } else if (view == mOptionsDismissButton) {
      hideOptions();
    } else if (view == mCallDispatchButton) {

      String dispatchPhone = Prefs.getDispatchPhone();
      if (dispatchPhone.length() == 0) {
        Toast.makeText(OrdersActivity.this, "There is no dispatch number set, please refresh orders.", Toast.LENGTH_LONG).show();
        return;
      }

      // The call intent is built before the permission check but started only when the permission
      // is already held.
      Intent intent = new Intent(Intent.ACTION_CALL);
      intent.setData(Uri.parse("tel:" + dispatchPhone));

      if (!hasPermission(Manifest.permission.CALL_PHONE)) {
        requestPermissionWithRationale(Manifest.permission.CALL_PHONE, R.string.phone_permission_required, PERMISSION_REQUEST_CODE_PHONE);
      } else {
        startActivity(intent);
      }
    }
  }

  /**
   * Setup order matters here. setContentView must come before ButterKnife.bind so the bound views
   * exist, and applyAvailability needs those views and the view model.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.binding = OrdersActivityBinding.inflate(getLayoutInflater());
    this.viewModel = new ViewModelProvider(this).get(OrdersViewModel.class);
    RelativeLayout view = binding.getRoot();

    // Start listening for push notifications
    Pushy.listen(this);
    // Inject the bindings
    setContentView(view);
    ButterKnife.bind(this);

    setupToolbar(R.string.orders_title, false);
    mFeedBackButton.setOnClickListener(this::onFeedbackClick);

    mPreferredNavControl.setOnCheckedChangeListener(navCheckedListener); // Nested implementation
    mPreferredNavControl.setTintColor(getResources().getColor(R.color.secondaryColor));

    // Only Google and Waze select a button. Any other stored value leaves both unchecked.
    String preferredNav = Prefs.getPreferredNav();
    switch (preferredNav) {
      case "Google":
        mPreferredNavControl.check(R.id.googleNavButton);
        break;
      case "Waze":
        mPreferredNavControl.check(R.id.wazeNavButton);
        break;
    }

    mNightModeSwitch.setCheckedSilent(Prefs.getNightMode() == AppCompatDelegate.MODE_NIGHT_YES);

    // Applies the stored availability at start. When available, this also starts tracking and a
    // refresh.
    applyAvailability(Prefs.getAvailability());

    viewModel.getAllOrders().observe(this, this::setOrders);
    viewModel.getUnreadMessageCount().observe(this, this::updateMessageBadge);
    ordersAdapter = new OrdersAdapter();
    mOrdersListView.setAdapter(ordersAdapter);
    mOrdersListView.setOnItemClickListener(this);
    // The list shows the empty view whenever the adapter reports zero orders.
    mOrdersListView.setEmptyView(mEmptyListView);
    TextView versionText = findViewById(R.id.versionNumber);
    try {
      String version = "v2.3.3";

      versionText.setText(version);
    } catch (Exception exp) {
      Timber.e(exp);
    }

    mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primaryColor));
    mSwipeRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
    Timber.d("Refreshing from onCreate()");
    // When available, applyAvailability above has already started a refresh, so this call returns
    // at the isRefreshing guard.
    if (Prefs.getAvailability()) {
      refreshOrders();
    }
  }

  /**
   * Captures the messages item so later badge updates have a target, and draws the current count
   * now, using 0 while the live data holds no value.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.orders_options_menu, menu);
    messagesMenuItem = menu.findItem(R.id.messagesMenuItem);
    Integer unreadCount = viewModel.getUnreadMessageCount().getValue();
    updateBadge(unreadCount != null ? unreadCount : 0);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Cancelling the scope stops any coroutines still running in it from the rows' restaurant
   * adapters.
   */
  protected void onDestroy() {
    super.onDestroy();
    CoroutineScopeKt.cancel(this.scope, null);
    UiHelper.dismissHud();
  }

  @Override
  protected void onPause() {
    super.onPause();
    UiHelper.dismissHud();
  }

  /**
   * Each item opens a screen or a fragment, or refreshes. Logout first asks for confirmation, and
   * its positive button starts the logout through the view model, which reports to
   * logoutAndNavigate.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.earningsMenuItem:
        startActivity(new Intent(this, EarningsActivity.class));
        return true;

      case R.id.heroHubMenuItem:
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://hub.example/")));
        return true;

      case R.id.messagesMenuItem:
        startActivity(new Intent(this, MessagesActivity.class));
        return true;

      case R.id.scheduleMenuItem:
        showSchedule();
        return true;

      case R.id.trainingMenuItem:
        showLearning();
        return true;

      case R.id.refreshMenuItem:
        refreshOrders();
        return true;

      case R.id.logoutMenuItem:
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("Logout?").setMessage("Are you sure?").setPositiveButton("Logout", new DialogInterface.OnClickListener() {
          // The positive button is disabled first, so a second tap cannot start another logout
          // while the HUD is showing.
          public void onClick(DialogInterface dialogInterface, int i) {
            ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

            Timber.d("Logging out");
            dialogInterface.dismiss();
            UiHelper.showHudWithMessage(OrdersActivity.this, "Logging Out");
            viewModel.startLogout(OrdersActivity.this::logoutAndNavigate);
            Timber.d("Logging out");
            dialogInterface.dismiss();
          }
        }).setNegativeButton("Cancel", null);
        dialog.create().show();
        // This runs as soon as the dialog is shown, before the driver chooses.
        UiHelper.dismissHud();
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * The stored availability decides both items: refresh is enabled only while available, logout
   * only while unavailable.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem refreshMenuItem = menu.findItem(R.id.refreshMenuItem);
    refreshMenuItem.setEnabled(Prefs.getAvailability());

    MenuItem logoutMenuItem = menu.findItem(R.id.logoutMenuItem);
    logoutMenuItem.setEnabled(!Prefs.getAvailability());
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Each request asks for one permission, so only the first result is read. An empty result means
   * the prompt was dismissed, and nothing else is done.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (grantResults.length > 0) {
      switch (requestCode) {
        case PERMISSION_REQUEST_CODE_PHONE:
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Re-running the dispatch click now finds the permission held and places the call.
            mCallDispatchButton.callOnClick();
          } else {
            showSettingsPrompt(R.string.phone_permission_required);
          }
          break;

        case PERMISSION_REQUEST_CODE_LOCATION:
          isLocationRequesting = false;
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationTracking();
          } else {
            showSettingsSnackbar(R.string.location_tracking_permission_required, Snackbar.LENGTH_INDEFINITE);
          }
          break;

        default:
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
          break;
      }
    } else {
      Timber.i("User interaction was cancelled.");
    }
  }

  /**
   * Runs the login and Play services check, then a refresh pending under needsRefresh. The flag is
   * removed right after the refresh request, even if the isRefreshing guard dropped that request.
   */
  @Override
  public void onResume() {
    Timber.d("onResume");
    if (checkPlayServices()) {
      Timber.d("checkPlayServices true");
      if (UiHelper.getPreference(this, "needsRefresh").equals("true")) {
        Timber.d("Needs refresh");
        refreshOrders();
        UiHelper.removePreference(this, "needsRefresh");
      }
    }
    super.onResume();
  }

  protected void onStop() {
    super.onStop();
  }

  /**
   * The position indexes the same orders list the adapter shows.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    Timber.d("onItemClick %s", position);
    OrderDeliveryAndRestaurants order = orders.get(position);
    Intent intent = new Intent(this, OrderDetailsActivity.class);
    intent.putExtra("cartID", order.getOrder().getCartID());
    startActivity(intent);
  }

  /**
   * Entry point for availability results. It posts the handling to the UI thread and returns at
   * once.
   */
  public Unit onAvailabilityChanged(boolean isAvailable, Boolean success) {
    postAvailabilityUpdate(isAvailable, success);
    return null;
  }

  /**
   * Entry point for refresh results. The callback and outcome are handed to finishRefresh on the
   * UI thread.
   */
  public Unit onRefreshFinished(final ResultCallback callback, final Boolean refreshed) {
    postFinishRefresh(callback, refreshed);
    return null;
  }

  /**
   * The generated binding class fills these fields. getView creates one holder per inflated row
   * and stores it as the row's tag.
   */
  static class ViewHolder {
    @BindView(R.id.orderAddress)
    TextView orderAddress;

    @BindView(R.id.orderDistance)
    TextView orderDistance;

    @BindView(R.id.orderPhone)
    TextView orderPhone;

    @BindView(R.id.orderTimestamp)
    TextView orderTime;

    @BindView(R.id.orderMapItButton)
    Button mapItButton;

    @BindView(R.id.orderCartButton)
    Button cartButton;

    @BindView(R.id.cartProgressBar)
    ProgressBar cartProgressBar;

    @BindView(R.id.orderStatusButton)
    Button statusButton;

    @BindView(R.id.orderProgressBar)
    ProgressBar orderProgressBar;

    @BindView(R.id.foodReadyIcon)
    View foodReadyIcon;

    @BindView(R.id.orderName)
    TextView orderName;

    @BindView(R.id.restaurantListView)
    RecyclerView restaurantList;

    @BindView(R.id.post_pickup_status)
    TextView postPickUpStatus;
  }

}
