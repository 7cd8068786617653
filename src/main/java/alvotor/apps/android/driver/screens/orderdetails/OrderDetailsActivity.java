/*
 * Shows one delivery order. The cart id from the launching intent goes into an
 * OrderDetailsViewModel, and three LiveData observers feed the order with its restaurants, the
 * local status times and the unread message count back into the screen. onOrderLoaded keeps the
 * latest order bundle, which the click and menu handlers read to start the cart, map, messages,
 * call or status actions, and bindOrderDetails redraws every field from it. The messages menu icon
 * carries a count badge that is drawn both from the observer and from menu creation, whichever
 * comes later.
 */
package alvotor.apps.android.driver.screens.orderdetails;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.time.format.DateTimeFormatter;

import timber.log.Timber;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.UiHelper;
import alvotor.apps.android.driver.model.CartIdentifiers;
import alvotor.apps.android.driver.model.OrderAndRestaurant;
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants;
import alvotor.apps.android.driver.persistence.model.Order;
import alvotor.apps.android.driver.screens.cart.CartActivity;
import alvotor.apps.android.driver.screens.chat.MessagesActivity;
import alvotor.apps.android.driver.screens.map.MapActivity;
import alvotor.apps.android.driver.screens.updatestatus.UpdateStatusFragment;
import alvotor.apps.android.driver.utils.AnalyticsTracker;
import alvotor.apps.android.driver.utils.BadgeDrawable;
import alvotor.apps.android.driver.utils.OrderTimeText;

public class OrderDetailsActivity extends BaseOrderDetailsActivity implements View.OnClickListener  {
  /**
   * Null until the first order emission from the view model; every handler that dereferences it
   * depends on that emission having arrived.
   */
  private OrderDeliveryAndRestaurants orderBundle;
  private CartIdentifiers orderTimes;
  OrderDetailsViewModel viewModel;
  RestaurantDetailsAdapter detailsAdapter = new RestaurantDetailsAdapter();
  @BindView(R.id.restaurant_details_list)
  RecyclerView mRestaurantDetailsList;
  @BindView(R.id.timingLabel)
  TextView timeLabel;
  @BindView(R.id.order_status_enroute)
  TextView enrouteTime;
  @BindView(R.id.order_status_at_cust)
  TextView atCustTime;
  @BindView(R.id.customerNameValue)
  TextView mCustomerNameValue;
  @BindView(R.id.commonNameValue)
  TextView mCommonNameValue;
  @BindView(R.id.mapItButton)
  Button mMapItButton;
  @BindView(R.id.addressValue)
  TextView mAddress;
  @BindView(R.id.callButton)
  Button mCallButton;
  @BindView(R.id.phoneValue)
  TextView mPhone;
  @BindView(R.id.customerCommentsValue)
  TextView mCustomerCommentsValue;
  @BindView(R.id.payTypeValue)
  TextView mPayTypeValue;
  @BindView(R.id.foodTotalValue)
  TextView mFoodTotalValue;
  @BindView(R.id.subtotalValue)
  TextView mSubtotalValue;
  @BindView(R.id.tipValue)
  TextView mTipValue;
  @BindView(R.id.driverFeeValue)
  TextView mDriverFeeValue;
  @BindView(R.id.totalValue)
  TextView mTotalValue;
  @BindView(R.id.cartButton)
  Button mCartButton;
  @BindView(R.id.signButton)
  Button mSignButton;
  @BindView(R.id.orderDetailsProgressBar)
  ProgressBar progressBar;
  private MenuItem messagesMenuItem;
  private DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("h:mm a");

  private void setOrderTimes(CartIdentifiers value) {
    orderTimes = value;
    updateTimes();
  }

  /**
   * Null emissions are ignored, so the badge keeps its last drawn count.
   */
  private void onMessageCountChanged(Integer value) {
    if (value != null) {
      drawMessageBadge(value);
    }
  }

  /**
   * which is the index into the Call/Message items built in onClick: 0 places a call, and any
   * other index opens an SMS composer to the same number.
   */
  private void onCallOptionSelected(DialogInterface dialog, int which) {
    // Any exception, including a null orderBundle before the order has loaded, goes to Timber.e and
    // the action is dropped.
    try {
      if (which == 0) {
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse("tel:" + orderBundle.getDeliveryInfo().getPhone()));
        // Without CALL_PHONE the call is not placed. Request code 1 is matched in
        // onRequestPermissionsResult, which reopens the call dialog when permission is granted.
        if (!hasPermission(Manifest.permission.CALL_PHONE)) {
          requestPermissionWithRationale(Manifest.permission.CALL_PHONE,
              R.string.phone_permission_required,
              1);
        } else {
          AnalyticsTracker.INSTANCE.trackCallCustomer();
          startActivity(phoneIntent);
        }
      } else {
        Intent messageIntent = new Intent(Intent.ACTION_SENDTO);
        messageIntent.setData(Uri.parse("smsto:" + orderBundle.getDeliveryInfo().getPhone()));
        AnalyticsTracker.INSTANCE.trackMessageCustomer();
        startActivity(messageIntent);
      }
    } catch (Exception ex) {
      Timber.e(ex);
    }
  }

  /**
   * The cart id is handed to the view model and the screen closes immediately, without waiting for
   * any result.
   */
  private void completeOrder() {
    viewModel.completeOrder(orderBundle.getOrder().getCartID());
    finish();
  }

  /**
   * Before onCreateOptionsMenu runs there is no menu item, so the call does nothing;
   * onCreateOptionsMenu then draws the current count itself.
   */
  private void drawMessageBadge(int badgeCount) {
    if (messagesMenuItem == null)
      return;
    LayerDrawable icon = (LayerDrawable) messagesMenuItem.getIcon();
    Drawable badge;
    BadgeDrawable badgeDrawable;
    badge = icon.findDrawableByLayerId(R.id.ic_badge);
    // The existing badge layer is reused only when it is already a BadgeDrawable and the count is
    // below 10; otherwise a fresh BadgeDrawable replaces it. For example, a count of 3 over an
    // existing badge updates it in place, while a count of 12 builds a new one.
    if (!(badge instanceof BadgeDrawable && badgeCount < 10))
      badgeDrawable = new BadgeDrawable(this);
    else
      badgeDrawable = (BadgeDrawable) badge;

    badgeDrawable.setCount(badgeCount);
    // mutate keeps this layer change from being shared with other users of the same drawable
    // state.
    icon.mutate();
    icon.setDrawableByLayerId(R.id.ic_badge, badgeDrawable);
    messagesMenuItem.setIcon(icon);
  }

  private void onOrderLoaded(OrderDeliveryAndRestaurants value) {
    this.orderBundle = value;
    // The restaurant list is pushed to the adapter before the fields are bound, so both show the
    // same emission.
    detailsAdapter.setRestaurants(value.getRestaurants());
    detailsAdapter.notifyDataSetChanged();
    bindOrderDetails();
  }

  @Override
  @OnClick
  public void onClick(View view) {
    // Buttons are matched by identity against the bound fields; a view that matches none of them
    // does nothing.
    if (view == mCartButton) {
      Intent cartIntent = new Intent(this, CartActivity.class);
      cartIntent.putExtra("cartID", orderBundle.getOrder().getCartID());
      startActivity(cartIntent);
    } else if (view == mSignButton) {
      // The label compared here is the text bindOrderDetails set from string resources, so which
      // branch runs depends on those resources' values.
      if (mSignButton.getText().toString().equals("Status") ||
          mSignButton.getText().toString().equals("Accept")) {
        try {
          // The status fragment is added only when the order's local state is IDLE; in any other
          // state, this click just sets the preference.
          if (orderBundle.getOrder().getLocalState() == Order.LocalState.IDLE) {
            UpdateStatusFragment updateStatusFragment = UpdateStatusFragment.Companion.newInstance(this.getSupportFragmentManager().getFragmentFactory(),
                new OrderAndRestaurant(orderBundle.getOrder(), orderBundle.getRestaurants()));
            getSupportFragmentManager().beginTransaction().add(updateStatusFragment, null).commit();
          }
          // Flagged whether or not the status dialog was opened above.
          UiHelper.putPreference(this, "needsRefresh", "true");
        } catch (Exception ex) {
          Timber.e(ex);
        }
      } else if (mSignButton.getText().toString().equals("Complete")) {
        completeOrder();
      }
    } else if (view == mMapItButton) {
      try {
        Intent mapActivityIntent = new Intent(this, MapActivity.class);
        mapActivityIntent.putExtra("cartID", orderBundle.getOrder().getCartID());
        startActivity(mapActivityIntent);
      } catch (Exception ex) {
        Timber.e(ex);
      }
    } else if (view == mCallButton) {
      // Item order fixes the which index read by onCallOptionSelected: Call is 0 and Message is 1,
      // while Cancel just dismisses the dialog.
      new AlertDialog.Builder(this).setTitle(null).setMessage(null).setItems(new String[]{"Call", "Message"}, (dialog, which) -> onCallOptionSelected(dialog, which)).setNegativeButton("Cancel", null).create().show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.orderdetails_activity);
    ButterKnife.bind(this);
    this.setupToolbar(R.string.order_info_label, true);
    viewModel = getDefaultViewModelProviderFactory().create(OrderDetailsViewModel.class);

    try {
      // A missing extras bundle throws here. The exception is logged and no observers are
      // registered, which leaves the fields empty, but the list setup below still runs.
      viewModel.cartId = getIntent().getExtras().getString("cartID");
      observeOrder();
      observeOrderTimes();
      observeMessageCount();
    } catch (Exception ex) {
      Timber.e(ex);
    }
    mRestaurantDetailsList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    mRestaurantDetailsList.setAdapter(detailsAdapter);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.orderdetails_options_menu, menu);
    messagesMenuItem = menu.findItem(R.id.detailsMessagesMenuItem);
    // The observer may have fired before the menu existed, when drawMessageBadge skipped drawing,
    // so the current value is applied here, with null treated as 0.
    Integer unreadCount = viewModel.getUnreadMessageCount().getValue();
    drawMessageBadge(unreadCount == null ? 0 : unreadCount);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.detailsMessagesMenuItem) {
      Intent messagesIntent = new Intent(this, MessagesActivity.class);
      try {
        // Without a loaded order the extra is skipped, and the messages screen still opens without
        // an orderName.
        messagesIntent.putExtra("orderName", orderBundle.getOrder().getOrderName());
      } catch (Exception ex) {
        Timber.e(ex);
      }
      startActivity(messagesIntent);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // An empty result array means the request was interrupted, so nothing is done beyond logging.
    if (grantResults.length > 0) {
      switch (requestCode) {
        case 1:
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
              // Simulating a click reopens the Call/Message chooser, so the driver picks Call
              // again now that permission is held.
              mCallButton.callOnClick();
            } else {
              showSettingsPrompt(R.string.phone_permission_required);
            }
            break;
        default:
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    } else {
      Timber.i("User interaction was cancelled.");
    }
  }

  public void observeOrder() {
    viewModel.getOrderDetails().observe(this, value -> onOrderLoaded(value));
  }

  public void observeOrderTimes() {
    viewModel.getOrderLocal().observe(this, value -> setOrderTimes(value));
  }

  public void observeMessageCount() {
    viewModel.getUnreadMessageCount().observe(this, value -> onMessageCountChanged(value));
  }

  public void bindOrderDetails()  {
    // While the local state is SENDING, the sign button is hidden and disabled and the progress
    // bar is shown; any other state reverses all three.
    if (orderBundle.getOrder().getLocalState() == Order.LocalState.SENDING) {
      mSignButton.setEnabled(false);
      mSignButton.setVisibility(View.INVISIBLE);
      progressBar.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.INVISIBLE);
      mSignButton.setVisibility(View.VISIBLE);
      mSignButton.setEnabled( true);
    }

    OrderTimeText orderTimeText = new OrderTimeText(orderBundle.getOrder().getTimeOrder(), orderBundle.getOrder().getTimeDue(), orderBundle.getOrder().getTimeQuoted());
    timeLabel.setText(orderTimeText.timeLabel());
    mCustomerNameValue.setText(String.format("%s %s", orderBundle.getOrder().getFirstName(), orderBundle.getOrder().getLastName()));
    mCommonNameValue.setText(orderBundle.getDeliveryInfo().getDescription());
    // A unit number selects the address format that takes an extra unit argument; otherwise the
    // format without it is used.
    if (orderBundle.getDeliveryInfo().getUnitNumber() != null) {
      mAddress.setText(getResources().getString(R.string.customer_address_with_unit, orderBundle.getDeliveryInfo().getStreet(), orderBundle.getDeliveryInfo().getUnitNumber(), orderBundle.getDeliveryInfo().getCity(), orderBundle.getDeliveryInfo().getState(), orderBundle.getDeliveryInfo().getZip()));
    } else {
      mAddress.setText(getResources().getString(R.string.customer_address, orderBundle.getDeliveryInfo().getStreet(), orderBundle.getDeliveryInfo().getCity(), orderBundle.getDeliveryInfo().getState(), orderBundle.getDeliveryInfo().getZip()));
    }
    // An extension, when present, is appended after a single space.
    if (orderBundle.getDeliveryInfo().getPhoneExt() != null) {
      mPhone.setText(String.format("%s %s", orderBundle.getDeliveryInfo().getPhone(), orderBundle.getDeliveryInfo().getPhoneExt()));
    } else {
      mPhone.setText(orderBundle.getDeliveryInfo().getPhone());
    }
    mCustomerCommentsValue.setText(orderBundle.getDeliveryInfo().getDirections());
    mPayTypeValue.setText(orderBundle.getOrder().getPayType());
    // The food total is shown only when the order total is nonzero, compared exactly against 0.0;
    // a zero total shows the not-applicable string instead.
    if (orderBundle.getOrder().getTotal() != 0.0d) {
      mFoodTotalValue.setText(getApplicationContext().getString(R.string.currency_fmtstr, orderBundle.getOrder().getFoodTotal()));
    } else {
      mFoodTotalValue.setText(R.string.not_applicable);
    }
    mSubtotalValue.setText(getApplicationContext().getString(R.string.currency_fmtstr, orderBundle.getOrder().getSubTotal()));
    mTipValue.setText(getApplicationContext().getString(R.string.currency_fmtstr, orderBundle.getOrder().getTip()));
    // A driver fee of exactly 0.0 shows the not-applicable string rather than a zero amount.
    if (orderBundle.getOrder().getDriverFee() != 0.0d) {
      mDriverFeeValue.setText(getApplicationContext().getString(R.string.currency_fmtstr, orderBundle.getOrder().getDriverFee()));
    } else {
      mDriverFeeValue.setText(R.string.not_applicable);
    }
    mTotalValue.setText(getApplicationContext().getString(R.string.currency_fmtstr, orderBundle.getOrder().getTotal()));
    // ATCUST gives the complete label, DISPATCHED gives the accept label, and every other status
    // gives the status label; onClick branches on this text.
    if (orderBundle.getOrder().getStatus() == Order.OrderStatus.ATCUST) {
      mSignButton.setText(R.string.complete_label);
    } else if (orderBundle.getOrder().getStatus() == Order.OrderStatus.DISPATCHED) {
      mSignButton.setText(R.string.accept_button);
    } else {
      mSignButton.setText(R.string.status_label);
    }
    detailsAdapter.notifyDataSetChanged();
  }

  public void updateTimes() {
    // Each time view is only ever made visible here, never hidden, so a time that later becomes
    // null keeps its last shown text.
    if (orderTimes.getAtcustTime() != null) {
      atCustTime.setVisibility(View.VISIBLE);
      atCustTime.setText(this.getString(R.string.at_cust, orderTimes.getAtcustTime()));
    }
    if (orderTimes.getEnrouteTime() != null) {
      enrouteTime.setText(this.getString(R.string.enroute_at, orderTimes.getEnrouteTime()));
      enrouteTime.setVisibility(View.VISIBLE);
    }
  }
}
