/*
 * Shows a driver's completed orders with fee and tip totals and lets the driver request an invoice
 * for a date range. onCreate binds the views, gets the view model and observes its completed
 * orders. Each update recounts the totals and attaches a new list adapter, whose rows expand on
 * tap and can open the order's cart. The invoice menu opens a bottom sheet of four precomputed
 * ranges, and picking one sends that range to the view model. The result returns through
 * InvoiceResultCallback, which shows a check mark or a toast.
 */
package alvotor.apps.android.driver.screens.earnings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import kotlin.Unit;
import timber.log.Timber;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.auth.interceptor.service.ApiService;
import alvotor.apps.android.driver.model.OrderAndRestaurant;
import alvotor.apps.android.driver.screens.cart.CartActivity;
import alvotor.apps.android.driver.UiHelper;
import alvotor.apps.android.driver.utils.BottomSheetMenuFragment;
import alvotor.apps.android.driver.utils.OrderTimeText;
import alvotor.apps.android.driver.utils.kprogresshud.ProgressHud;

public class EarningsActivity extends EarningsActivityBase
        implements BottomSheetMenuFragment.Listener {
    /**
     * Set in onCreate from ViewModelProvider and null before that; observeOrders and
     * onItemSelected both depend on it.
     */
    EarningsViewModel viewModel;
    ApiService apiService;

    @BindView(R.id.earningsListView)
    ListView earningsListView;

    @BindView(R.id.numOrdersTextView)
    TextView numOrdersTextView;

    @BindView(R.id.totalFeeTextView)
    TextView totalFeeTextView;

    @BindView(R.id.totalTipTextView)
    TextView totalTipTextView;

    @BindView(R.id.totalTextView)
    TextView totalTextView;

    /**
     * Latest list from the view model. The adapter reads this field on every call, so it must be
     * set before an adapter is attached, which onOrdersLoaded does.
     */
    private List<OrderAndRestaurant> orders;
    private EarningsAdapter adapter;

    /**
     * Header totals, recomputed from zero on each orders update and written out by bindTotals.
     */
    private Integer orderCount = 0;
    private Double totalFee = 0.0, totalTip = 0.0, total = 0.0;

    /**
     * Built lazily by showInvoiceMenu and reused while the day has not changed.
     */
    private BottomSheetMenuFragment invoiceDialog;
    /**
     * Filled when the dialog is built, before any item can be chosen; later openings the same day
     * reuse these values.
     */
    private DateRange todayRange, yesterdayRange, weekRange, lastWeekRange;

    /**
     * Rebuilds the dialog and its four ranges when none exists yet or when todayRange no longer
     * starts at today's midnight, then shows it.
     */
    private void showInvoiceMenu() {
        // The dialog and all four ranges are built once per activity instance and day.
        if (invoiceDialog == null || !todayRange.start.equals(LocalDate.now().atStartOfDay())) {
            invoiceDialog = new BottomSheetMenuFragment
                    .Builder(this)
                    .setTitle(R.string.request_invoice_for)
                    .inflateMenu(R.menu.request_invoice_menu)
                    .create();
            invoiceDialog.setStyle(DialogFragment.STYLE_NORMAL, 0);

            MenuItem todayMenuItem = invoiceDialog.findMenuItem(R.id.todayMenuItem);
            MenuItem yesterdayMenuItem = invoiceDialog.findMenuItem(R.id.yesterdayMenuItem);
            MenuItem weekMenuItem = invoiceDialog.findMenuItem(R.id.weekMenuItem);
            MenuItem lastWeekMenuItem = invoiceDialog.findMenuItem(R.id.lastWeekMenuItem);

            // M/d yields short menu titles such as 3/7, with no leading zeros.
            DateTimeFormatter df = DateTimeFormatter.ofPattern("M/d");

            LocalDateTime today = LocalDate.now().atStartOfDay();
            // Last second of today, so a day starting at 00:00:00 ends at 23:59:59.
            LocalDateTime endOfToday = today.plusDays(1).minusSeconds(1);

            todayRange = new DateRange();
            todayRange.start = today;
            todayRange.end = endOfToday;
            todayMenuItem.setTitle(
                    getString(R.string.today_fmtstr,
                            df.format(today)));

            yesterdayRange = new DateRange();
            yesterdayRange.start = today.minusDays(1);
            // Yesterday ends one second before today's midnight, so the two ranges do not overlap.
            yesterdayRange.end = today.minusSeconds(1);
            yesterdayMenuItem.setTitle(
                    getString(R.string.yesterday_fmtstr,
                            df.format(yesterdayRange.start)));

            weekRange = new DateRange();
            // previousOrSame leaves a Monday unchanged and otherwise steps back; on a Wednesday it
            // goes back two days.
            weekRange.start = today.with(
                    TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            weekRange.end = endOfToday;
            weekMenuItem.setTitle(
                    getString(R.string.weeksofar_fmtstr,
                            df.format(weekRange.start),
                            df.format(weekRange.end)));

            lastWeekRange = new DateRange();
            // Last week runs from the Monday seven days earlier at 00:00:00 to the Sunday before
            // this week's Monday at 23:59:59.
            lastWeekRange.start = weekRange.start.minusWeeks(1);
            lastWeekRange.end = weekRange.start.minusSeconds(1);
            lastWeekMenuItem.setTitle(
                    getString(R.string.lastweek_fmtstr,
                            df.format(lastWeekRange.start),
                            df.format(lastWeekRange.end)));

        }
        // Shown under a fixed tag on each call, including when the existing dialog is reused.
        invoiceDialog.show(getSupportFragmentManager(), "invoice_request");
    }

    /**
     * Turns the hud into a result view: a cancellable hud holding a 50 dp square image. Returns
     * null as the Unit value so the Kotlin-style callback chain can use it.
     */
    private Unit showInvoiceResult(ProgressHud hud, Boolean success) {
        ImageView imageView = new ImageView(this);
        hud.setCustomView(imageView);
        hud.setCancellable(true);
        // dpToPx scales 50 dp by the screen density, and the int cast drops any fraction.
        int size = (int) UiHelper.dpToPx(this, 50.0F);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Both branches dismiss the hud and call UiHelper.dismissHud; only success sets the
        // check image and label, and leaves them shown for a second first.
        if (success) {
            imageView.setImageResource(R.drawable.ic_check);
            hud.setLabel(getString(R.string.invoice_sent));
            // Posting on the list view delays both dismissals by 1000 ms on the view's thread, so
            // the check mark stays visible.
            earningsListView.postDelayed(() -> {
                UiHelper.dismissHud();
                hud.dismiss();
            }, 1000);
        } else {
            hud.dismiss();
            Toast.makeText(this, "Failed to get invoice. Please try again.", Toast.LENGTH_SHORT).show();
            UiHelper.dismissHud();
        }
        return null;
    }

    @Override
    public void onItemSelected(MenuItem item) {
        ProgressHud hud = UiHelper.showHudWithResource(this, R.string.requesting);
        // ISO_LOCAL_DATE_TIME writes the date and time joined by T, with no zone or offset.
        DateTimeFormatter df = DateTimeFormatter.ISO_LOCAL_DATE_TIME;
        String start, end;

        switch(item.getItemId()) {
            case R.id.todayMenuItem:
                start = df.format(todayRange.start);
                end = df.format(todayRange.end);
                break;
            case R.id.yesterdayMenuItem:
                start = df.format(yesterdayRange.start);
                end = df.format(yesterdayRange.end);
                break;
            case R.id.weekMenuItem:
                start = df.format(weekRange.start);
                end = df.format(weekRange.end);
                break;
            case R.id.lastWeekMenuItem:
                start = df.format(lastWeekRange.start);
                end = df.format(lastWeekRange.end);
                break;
            // An unknown item logs an error and dismisses the hud without sending any request.
            default:
                Timber.e("Unknown menu item");
                hud.dismiss();
                return;
        }

        // The callback carries this activity and the hud, so the result handler can close the same
        // hud.
        viewModel.requestInvoice(start, end, new InvoiceResultCallback(this, hud));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.earnings_activity);

        ButterKnife.bind(this);

        this.viewModel = new ViewModelProvider(this).get(EarningsViewModel.class);

        setupToolbar(R.string.earnings_title, true);

        observeOrders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.earnings_options_menu, menu);
        // Inflates the invoice option, then returns whatever the superclass decides.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.requestInvoiceMenuItem:
                // Request invoice for date range
                Timber.d("Request Invoice Menu Item Selected");
                showInvoiceMenu();
                return true;

            default:
                // Any other item falls through to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Subscribes with this activity as the lifecycle owner; each emitted list goes to
     * onOrdersLoaded.
     */
    public void observeOrders() {
        viewModel.getCompletedOrders().observe(this, ordersList -> {
            onOrdersLoaded(ordersList);
        });
    }

    private void onOrdersLoaded(List<OrderAndRestaurant> ordersList) {
        orders = ordersList;

        // Example: fees 3.0 and 4.5 with tips 2.0 and 0.0 give totalFee 7.5, totalTip 2.0 and
        // total 9.5; an empty list gives zeros. Each update recounts from zero.
        totalFee = 0.0;
        totalTip = 0.0;
        for (OrderAndRestaurant orderInList : orders) {
            // Fees and tips are summed as Double values, so the totals can carry binary rounding.
            totalFee += orderInList.getOrder().getDriverFee();
            totalTip += orderInList.getOrder().getTip();
        }
        // orderCount is the number of orders, not a sum of any field.
        orderCount = orders.size();
        total = totalFee + totalTip;
        bindTotals();
    }


    /**
     * Creates a fresh adapter over the current orders on each call rather than reusing the old
     * one. It then writes the order count and the three totals through their format string
     * resources.
     */
    public void bindTotals() {
        adapter = new EarningsAdapter();
        earningsListView.setAdapter(adapter);

        numOrdersTextView.setText(
                getApplicationContext().getString(R.string.orders_fmtstr, orderCount));
        totalFeeTextView.setText(
                getApplicationContext().getString(R.string.currency_fmtstr, totalFee));
        totalTipTextView.setText(
                getApplicationContext().getString(R.string.currency_fmtstr, totalTip));
        totalTextView.setText(
                getApplicationContext().getString(R.string.total_fmtstr, total));
    }

    public Unit handleInvoiceResult(ProgressHud hud, Boolean success) {
        showInvoiceResult(hud, success);
        return null;
    }

    /**
     * Reads the outer orders field on each call, so it shows whatever list was stored last; that
     * field must be non-null while the adapter is attached.
     */
    private class EarningsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows get a bound ViewHolder stored as the view tag, and recycled rows reuse the
            // holder already attached.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes
                convertView = LayoutInflater.from(EarningsActivity.this)
                        .inflate(R.layout.earnings_lineitem, null);
                ViewHolder viewHolder = new ViewHolder();
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            }
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final OrderAndRestaurant orderAndRestaurant =
                    (OrderAndRestaurant) getItem(position);

            viewHolder.orderIdTextView
                    .setText(orderAndRestaurant.getOrder().getOrderName());

            // The fee passes through its string form into a float, so currency_fmtstr receives a
            // float argument; the tip below goes through the same path.
            viewHolder.driverFeeTextView.setText(
                    getApplicationContext().getString(
                            R.string.currency_fmtstr,
                            Float.parseFloat(
                                    String.valueOf(orderAndRestaurant.getOrder().getDriverFee()))));

            viewHolder.driverTipTextView.setText(
                    getApplicationContext().getString(
                            R.string.currency_fmtstr,
                            Float.parseFloat(
                                    String.valueOf(orderAndRestaurant.getOrder().getTip()))));

            // h:mm a gives 12-hour times with an AM/PM marker, such as 3:05 PM.
            DateTimeFormatter df = DateTimeFormatter.ofPattern("h:mm a");

            // OrderTimeText builds the quoted-time label from the order, due and quoted times.
            OrderTimeText timeText = new OrderTimeText(
                    orderAndRestaurant.getOrder().getTimeOrder(),
                    orderAndRestaurant.getOrder().getTimeDue(),
                    orderAndRestaurant.getOrder().getTimeQuoted());
            viewHolder.quotedTextView
                    .setText(timeText.timeLabel());

            viewHolder.deliveredTextView.setText(
                    df.format(orderAndRestaurant.getOrder().getDeliveryTime()));

            // Each bind sets new listeners, replacing those for the row's previous order. A tap
            // toggles the details, using gridLayout's visibility as the toggle state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.gridLayout.getVisibility() == View.GONE) {
                        viewHolder.gridLayout.setVisibility(View.VISIBLE);
                        viewHolder.origTipTextView.setVisibility(View.VISIBLE);
                        viewHolder.viewCartButton.setVisibility(View.VISIBLE);
                        // Multi-line while expanded so long order names show in full; collapsing
                        // restores a single line.
                        viewHolder.orderIdTextView.setSingleLine(false);

                    }
                    else {
                        viewHolder.gridLayout.setVisibility(View.GONE);
                        viewHolder.origTipTextView.setVisibility(View.GONE);
                        viewHolder.viewCartButton.setVisibility(View.GONE);
                        viewHolder.orderIdTextView.setSingleLine(true);
                    }
                }
            });

            viewHolder.viewCartButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens CartActivity with this row's cart id under the extra key cartID.
                    Intent intent = new Intent( EarningsActivity.this, CartActivity.class);

                    String cartId = orderAndRestaurant.getOrder().getCartID();
                    Timber.i(":Cart ID: " + cartId);
                    intent.putExtra("cartID", cartId );

                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the views of one row, bound by EarningsActivity$ViewHolder_ViewBinding and kept as the
     * row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.earningsLineItemLayout)
        ConstraintLayout earningsLineItemLayout;

        @BindView(R.id.gridLayout)
        ConstraintLayout gridLayout;

        @BindView(R.id.orderIdTextView)
        TextView orderIdTextView;

        @BindView(R.id.driverFeeTextView)
        TextView driverFeeTextView;

        @BindView(R.id.driverTipTextView)
        TextView driverTipTextView;

        @BindView(R.id.tipChangeImageView)
        ImageView tipChangeImageView;

        @BindView(R.id.quotedTextView)
        TextView quotedTextView;

        @BindView(R.id.deliveredTextView)
        TextView deliveredTextView;

        @BindView(R.id.origTipTextView)
        TextView origTipTextView;

        @BindView(R.id.viewCartButton)
        Button viewCartButton;
    }


    /**
     * Both ends are inclusive at second precision, as built in showInvoiceMenu, and each end is
     * sent as-is to the invoice request.
     */
    private class DateRange {
        LocalDateTime start, end;
    }
}
