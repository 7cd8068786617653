/*
 * Turns a loaded order into a destination address, asks the directions service for routes from the
 * device's newest location fix, and lets the driver choose one route and read its steps. Order
 * data arrives through the view model's LiveData, and each new address starts one asynchronous
 * directions call. That call's reply is parsed in its callback and shown through runOnUiThread.
 * The fields destination, routes and selectedRoute are shared by the loader, the list click
 * handler and the button handler, and selectedRoute is reset whenever the route list is rebuilt.
 * The Done button and the directions label swap between the route-choice and directions layouts.
 */
package alvotor.apps.android.driver.screens.map;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.auth.interceptor.service.ApiService;
import alvotor.apps.android.driver.model.OrderDeliveryAndRestaurants;
import alvotor.apps.android.driver.persistence.model.DeliveryInfo;
import alvotor.apps.android.driver.utils.Prefs;

/**
 * Shows an order's destination and the routes to it from the driver's last known location. The
 * driver picks a route and reads its steps; the Nav button hands the destination to the preferred
 * navigation app (Google Maps or Waze). Started with extra "cartID".
 */
public class MapActivity extends BaseMapActivity {
    // The directions key is read from the application's meta-data under this name.
    private static final String MAPS_KEY_NAME = "com.google.android.geo.API_KEY";

    /**
     * Set from outside through MapActivityFields.setApiService; requestRoutes uses it directly, so
     * it must be set before the first order loads.
     */
    ApiService directionsService;
    /**
     * Obtained from ViewModelProvider, so it outlives configuration changes and keeps the loaded
     * order across them.
     */
    MapViewModel viewModel;

    /**
     * All bound views are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.destinationLabel)
    TextView mAddressLabel;

    @BindView(R.id.navButton)
    View mNavButton;

    @BindView(R.id.chooseRoutesLayout)
    View mChooseRouteLayout;

    @BindView(R.id.chooseRouteLabel)
    TextView mChooseRouteLabel;

    @BindView(R.id.chooseRouteDoneButton)
    Button mChooseRouteDone;

    @BindView(R.id.routesListView)
    ListView mRoutesListView;

    @BindView(R.id.directionsLayout)
    View mDirectionsLayout;

    @BindView(R.id.directionsLabel)
    TextView mDirectionsLabel;

    @BindView(R.id.directionsListView)
    ListView mDirectionsListView;

    /** The address the routes lead to, as sent to the directions service and the nav app. */
    private String destination;
    /**
     * Routes of the last reply; cleared and refilled only by showRoutes, and indexed by
     * selectedRoute.
     */
    private final List<Route> routes = new ArrayList<>();
    /**
     * Index into routes of the chosen route, or -1 when none; the Done button is enabled exactly
     * when it is 0 or more.
     */
    private int selectedRoute = -1;
    /**
     * Kept so onDestroy can cancel a reply still in flight; each requestRoutes replaces it with
     * the newest call.
     */
    private Call<String> directionsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_activity);

        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);

        setupToolbar(R.string.map_title, true);

        // The screen starts on the route choice: directions stay hidden, and Done stays disabled
        // until a route is selected.
        mDirectionsLayout.setVisibility(View.GONE);
        mChooseRouteDone.setEnabled(false);
        mRoutesListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A tap only records the position; the directions appear when Done is pressed.
        mRoutesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedRoute = position;
                mChooseRouteDone.setEnabled(true);
            }
        });

        viewModel = new ViewModelProvider(this).get(MapViewModel.class);
        // Set before orderDetails is first observed, which is when the view model reads it.
        viewModel.setOrderId(getIntent().getStringExtra("cartID"));
        // With this activity as owner, the latest order is delivered when the activity becomes
        // active and again on each change, and delivery stops after destroy.
        viewModel.getOrderDetails().observe(this, this::onOrderLoaded);
    }

    @Override
    protected void onDestroy() {
        // A cancelled Retrofit call ends in onFailure with isCanceled true, which the callback
        // ignores.
        if (directionsCall != null) {
            directionsCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds the routing address from street, city, state and zip, e.g. street S, city C, state T
     * and zip Z give "S, C, T Z"; the unit number is left out of it and appears only on the label.
     */
    private void onOrderLoaded(OrderDeliveryAndRestaurants order) {
        // A null order leaves the screen as it is.
        if (order == null) {
            return;
        }
        DeliveryInfo info = order.getDeliveryInfo();
        String address = info.getStreet() + ", " + info.getCity() + ", " + info.getState() + " " + info.getZip();
        // Later emissions of the same order (status changes) keep the routes already shown.
        if (address.equals(destination)) {
            return;
        }
        // Must be set before requestRoutes, which sends this field as the destination.
        destination = address;

        // The label puts the unit after the street, as "S #U", only when the unit is non-null and
        // non-empty.
        String unit = info.getUnitNumber();
        String street = unit == null || unit.isEmpty() ? info.getStreet() : info.getStreet() + " #" + unit;
        mAddressLabel.setText(street + "\n" + info.getCity() + ", " + info.getState() + " " + info.getZip());

        requestRoutes();
    }

    /**
     * Sends the origin as "lat,lng" from lastKnownLocation, e.g. latitude 1.5 and longitude -2.25
     * give "1.5,-2.25", together with the destination and the key from mapsKey.
     */
    private void requestRoutes() {
        Location location = lastKnownLocation();
        // A null fix covers both a missing permission and no provider having a fix; no request is
        // sent then.
        if (location == null) {
            mChooseRouteLabel.setText(R.string.location_unknown);
            return;
        }
        mChooseRouteLabel.setText(R.string.finding_routes);
        String origin = location.getLatitude() + "," + location.getLongitude();

        directionsCall = directionsService.getDirections(origin, destination, mapsKey());
        directionsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx reply, a null body and an unreadable or non-OK body all become null,
                // which showRoutes shows as directions unavailable.
                final List<Route> found = response.isSuccessful() ? parseRoutes(response.body()) : null;
                runOnUiThread(() -> showRoutes(found));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A call cancelled in onDestroy lands here; skipping it keeps a destroyed
                // activity's views untouched.
                if (!call.isCanceled()) {
                    Timber.e(t, "Directions request failed");
                    runOnUiThread(() -> showRoutes(null));
                }
            }
        });
    }

    /**
     * The most recent fix of the GPS and network providers, or null when there is none or the
     * location permission is missing.
     */
    private Location lastKnownLocation() {
        // Only fine location is checked; without it the method returns before touching
        // LocationManager.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked, and the fix with the latest getTime wins, e.g. a
        // network fix at time 2000 beats a GPS fix at time 1000.
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location fix = locationManager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            } catch (SecurityException e) {
                // Caught per provider, so the loop goes on to the remaining providers.
                Timber.e(e, "No location permission");
            }
        }
        return best;
    }

    /**
     * Reads the key from the manifest's application meta-data on every request; when the entry is
     * absent or the package lookup fails, an empty string is sent instead.
     */
    private String mapsKey() {
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data for the application.
            if (info.metaData != null && info.metaData.getString(MAPS_KEY_NAME) != null) {
                return info.metaData.getString(MAPS_KEY_NAME);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Package info missing");
        }
        return "";
    }

    /**
     * Reads the routes of a directions reply; null when the reply is unreadable or its status is
     * not OK.
     */
    static List<Route> parseRoutes(String body) {
        // A null body gives null, the same result as an unreadable reply.
        if (body == null) {
            return null;
        }
        // Any missing required field (routes, legs, distance, duration, steps or
        // html_instructions) throws JSONException and drops the whole reply, not just that route.
        try {
            JSONObject reply = new JSONObject(body);
            // Any status other than "OK", including a missing one, returns null.
            if (!"OK".equals(reply.optString("status"))) {
                Timber.e("Directions status %s", reply.optString("status"));
                return null;
            }
            List<Route> found = new ArrayList<>();
            JSONArray routeArray = reply.getJSONArray("routes");
            // Routes keep the reply's order, so index 0 is the first route the service listed;
            // showRoutes preselects it.
            for (int i = 0; i < routeArray.length(); i++) {
                JSONObject routeJson = routeArray.getJSONObject(i);
                // Directions without waypoints have one leg.
                JSONObject leg = routeJson.getJSONArray("legs").getJSONObject(0);
                Route route = new Route();
                // A route without a summary gets optString's default instead of failing.
                route.summary = routeJson.optString("summary");
                route.distance = leg.getJSONObject("distance").getString("text");
                route.duration = leg.getJSONObject("duration").getString("text");
                JSONArray steps = leg.getJSONArray("steps");
                for (int j = 0; j < steps.length(); j++) {
                    JSONObject step = steps.getJSONObject(j);
                    // HTML in the instruction is rendered to plain text, e.g. "Turn <b>left</b>"
                    // becomes "Turn left"; the next line then appends the step distance, giving
                    // "Turn left (0.2 mi)".
                    String instruction = HtmlCompat.fromHtml(step.getString("html_instructions"),
                            HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
                    route.steps.add(instruction + " (" + step.getJSONObject("distance").getString("text") + ")");
                }
                found.add(route);
            }
            return found;
        } catch (JSONException e) {
            Timber.e(e, "Unreadable directions reply");
            return null;
        }
    }

    /**
     * Rebuilds the list from found: null shows the unavailable message, an empty list the
     * no-routes message, and anything else the choose message; in the first two cases routes stays
     * empty and the adapter gets no rows.
     */
    private void showRoutes(List<Route> found) {
        // Replies can arrive after the activity starts finishing; then no view is touched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        routes.clear();
        // Reset before refilling so an index from the old list never points into the new one.
        selectedRoute = -1;
        if (found == null) {
            mChooseRouteLabel.setText(R.string.directions_unavailable);
        } else if (found.isEmpty()) {
            mChooseRouteLabel.setText(R.string.no_routes_found);
        } else {
            routes.addAll(found);
            mChooseRouteLabel.setText(R.string.choose_route);
        }
        List<String> labels = new ArrayList<>();
        for (Route route : routes) {
            // Each label passes summary, duration and distance, in that order, to route_fmtstr.
            labels.add(getString(R.string.route_fmtstr, route.summary, route.duration, route.distance));
        }
        mRoutesListView.setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // The first route is chosen until the driver picks another.
        if (!routes.isEmpty()) {
            selectedRoute = 0;
            mRoutesListView.setItemChecked(0, true);
        }
        // Enabled only when a route was preselected, which happens exactly when routes is
        // non-empty.
        mChooseRouteDone.setEnabled(selectedRoute >= 0);
    }

    /**
     * Hands route.steps to the adapter and swaps the layouts; the directions label then serves as
     * the way back in onClick.
     */
    private void showDirections(Route route) {
        mDirectionsLabel.setText(getString(R.string.route_fmtstr, route.summary, route.duration, route.distance));
        mDirectionsListView.setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, route.steps));
        mChooseRouteLayout.setVisibility(View.GONE);
        mDirectionsLayout.setVisibility(View.VISIBLE);
    }

    /** Opens the destination in the preferred navigation app, or in any map app without it. */
    private void openNavigation() {
        // There is nothing to navigate to before an order has loaded.
        if (destination == null) {
            return;
        }
        Intent intent;
        // Any preference other than "Waze", including none, takes the maps branch.
        if ("Waze".equals(Prefs.getPreferredNav())) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://waze.com/ul?navigate=yes&q=" + Uri.encode(destination)));
            // Pinning a package makes startActivity throw ActivityNotFoundException when that app
            // is missing, which leads to the generic fallback below.
            intent.setPackage("com.waze");
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("google.navigation:q=" + Uri.encode(destination)));
            intent.setPackage("com.google.android.apps.maps");
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                // Fallback: a geo: URI with the address as its query, which any installed map app
                // may handle; when none can, a toast is shown.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("geo:0,0?q=" + Uri.encode(destination))));
            } catch (ActivityNotFoundException noMapApp) {
                Toast.makeText(this, R.string.no_nav_app, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One handler for three views, told apart by id; Done opens a route only while selectedRoute
     * indexes into routes.
     */
    @OnClick({R.id.navButton, R.id.chooseRouteDoneButton, R.id.directionsLabel})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.navButton) {
            openNavigation();
        } else if (id == R.id.chooseRouteDoneButton) {
            if (selectedRoute >= 0 && selectedRoute < routes.size()) {
                showDirections(routes.get(selectedRoute));
            }
        } else if (id == R.id.directionsLabel) {
            // Back to the route choice.
            mDirectionsLayout.setVisibility(View.GONE);
            mChooseRouteLayout.setVisibility(View.VISIBLE);
        }
    }

    /** One route of a directions reply: its summary, length, travel time and step texts. */
    static class Route {
        String summary;
        String distance;
        String duration;
        /**
         * Filled by parseRoutes in step order; each entry already ends with its distance in
         * parentheses.
         */
        final List<String> steps = new ArrayList<>();
    }
}
