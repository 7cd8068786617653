/*
 * Foreground service that sends high-accuracy fused location fixes to the server through
 * DriverRepository and lets the server's reply set how often fixes arrive. enableLocationTracking
 * checks device settings and then starts the service. onCreate prepares the client, the callback
 * and a background HandlerThread; onStartCommand goes foreground and requests updates; onDestroy
 * tears them down. Each fix is handled on the handler thread: the position is sent, a changed
 * interval restarts the request, and the ongoing notification shows the time of the fix.
 */
package alvotor.apps.android.driver.location;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.notifications.NotificationType;
import alvotor.apps.android.driver.repository.DriverRepository;
import alvotor.apps.android.driver.screens.orders.OrdersActivity;
import timber.log.Timber;

public class LocationUpdatesService extends LocationServiceBase {
  private static final String TAG = LocationUpdatesService.class.getSimpleName();
  /**
   * startForeground and updateNotification use the same ID, so each update replaces the foreground
   * notification instead of adding another.
   */
  private static final int NOTIFICATION_ID = NotificationType.LOCATION.ordinal();

  private FusedLocationProviderClient fusedLocationClient;
  private LocationCallback locationCallback;
  private Handler handler;
  private NotificationManager notificationManager;

  /**
   * Package-private so LocationServiceFields can set it. Injection during super.onCreate fills it.
   */
  DriverRepository driverRepository;

  /**
   * In milliseconds. Starts at 5000 and is replaced by the server's answer, which arrives in
   * seconds.
   */
  private int updateIntervalMs = 5000;

  /**
   * Rewrites the ongoing notification with the current time in 12-hour form through "%1$tr", for
   * example 03:15:42 PM.
   */
  private void updateNotification() {
    // Read once: onDestroy may clear the field on the main thread while a fix is handled here.
    NotificationManager manager = notificationManager;
    if (manager != null) {
      manager.notify(
          NOTIFICATION_ID,
          createNotificationBuilder()
              .setContentText(
                  getString(
                      R.string.location_updated_fmtstr,
                      String.format("%1$tr", System.currentTimeMillis())))
              .build());
    }
  }

  /**
   * Interval and fastest interval both use updateIntervalMs. With 5000, fixes are asked for every
   * 5 s and are delivered no faster than that.
   */
  private LocationRequest createLocationRequest() {
    LocationRequest locationRequest = new LocationRequest();

    locationRequest.setInterval(updateIntervalMs);
    locationRequest.setFastestInterval(updateIntervalMs);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    return locationRequest;
  }

  private Notification createNotification() {
    return createNotificationBuilder().build();
  }

  /**
   * Tapping the notification opens OrdersActivity with a boolean extra that marks the start from
   * this notification. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent.
   * "persistent_tracking" is the channel NotificationChannels creates, and the text reads "never"
   * until a fix arrives.
   */
  private NotificationCompat.Builder createNotificationBuilder() {
    Intent intent = new Intent(this, OrdersActivity.class);

    intent.putExtra(
        "alvotor.apps.android.driver.location.locationupdatesservice.started_from_service_notification",
        true);

    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this, "persistent_tracking")
            .setContentIntent(pendingIntent)
            .setContentText(getString(R.string.location_updated_fmtstr, "never"))
            .setCategory(Notification.CATEGORY_SERVICE)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setSmallIcon(R.drawable.ic_notification)
            .setShowWhen(false);
    // The app name is set as the title only before Android N.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      builder.setContentTitle(getString(R.string.app_name));
    }
    return builder;
  }

  /**
   * Runs on the handler thread. The server call comes before the notification update.
   */
  private void onLocationChanged(Location location) {
    Timber.v("New location: %s", location);
    updateLocationInterval(location);
    updateNotification();
  }

  /**
   * The repository returns the next interval in seconds. A reply of 10 becomes 10000 ms, which
   * differs from 5000, so updates restart; the same value leaves the request alone. Any exception
   * keeps the old interval but still re-requests updates.
   */
  private void updateLocationInterval(Location location) {
    try {
      int newInterval =
          driverRepository.updateDriverLocation(location.getLatitude(), location.getLongitude());
      newInterval *= 1000; // seconds to milliseconds
      if (updateIntervalMs != newInterval) {
        updateIntervalMs = newInterval;
        restartLocationUpdates();
      }
    } catch (Exception ex) {
      Timber.d(ex, "Failed sending location to server");
      restartLocationUpdates();
    }
  }

  /**
   * Checks that device settings allow a high-accuracy request at 1 s, and starts this service in
   * the foreground only on success. The task is returned so the caller can handle a failed check.
   */
  public static Task<LocationSettingsResponse> enableLocationTracking(final Context context) {
    Timber.d("Requesting location updates");
    final SettingsClient settingsClient = LocationServices.getSettingsClient(context);
    LocationRequest locationRequest = new LocationRequest();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationRequest.setInterval(1000L);

    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);

    return settingsClient.checkLocationSettings(builder.build()).addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
      @Override public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
        Timber.d("Location settings satisfied");
        Intent intent = new Intent(context, LocationUpdatesService.class);
        ContextCompat.startForegroundService(context, intent);
      }
    });
  }

  /**
   * Removes the current request and issues a new one built from updateIntervalMs. After onDestroy
   * the client is null, so this does nothing. A NullPointerException raised inside is logged and
   * dropped.
   */
  @SuppressLint("MissingPermission")
  void restartLocationUpdates() {
    try {
      if (fusedLocationClient != null) {
        fusedLocationClient.removeLocationUpdates(locationCallback);
        fusedLocationClient.requestLocationUpdates(
            createLocationRequest(), locationCallback, handler.getLooper());
      }
    } catch (NullPointerException ex) {
      Timber.d(ex);
    }
  }

  /**
   * Only logs location mode changes. It is registered in onCreate and unregistered in onDestroy.
   */
  private final BroadcastReceiver modeChangedReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
            Timber.v("MODE CHANGED ACTION");
          }
        }
      };


  /**
   * super.onCreate() runs first because it performs injection, so driverRepository is set before
   * any update arrives.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    Timber.d("Service created");
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    locationCallback =
        new LocationCallback() {
          @Override
          public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // Only the newest location of each batch is handled.
            onLocationChanged(locationResult.getLastLocation());
          }
        };

    registerReceiver(modeChangedReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));

    // Location callbacks are delivered on this thread's looper, which keeps the repository call in
    // updateLocationInterval off the main thread.
    HandlerThread handlerThread = new HandlerThread(TAG);
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
    notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
  }

  @Override
  public void onDestroy() {
    Timber.v("onDestroy");
    // Clearing these fields first makes updateNotification and restartLocationUpdates skip their
    // work if a fix is still being handled.
    notificationManager = null;
    fusedLocationClient.removeLocationUpdates(locationCallback);
    fusedLocationClient = null;
    // Quitting the looper ends the handler thread, and callbacks still queued on it are dropped.
    handler.getLooper().quit();
    unregisterReceiver(modeChangedReceiver);
  }

  /**
   * START_STICKY asks the system to recreate the service after it is killed. startForeground comes
   * first, so a SecurityException from the request does not skip it.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Timber.v("onStartCommand: %d, %d", flags, startId);
    try {
      startForeground(NOTIFICATION_ID, createNotification());
      fusedLocationClient.requestLocationUpdates(
          createLocationRequest(), locationCallback, handler.getLooper());
      Timber.d("Service started");
    } catch (SecurityException ex) {
      Timber.e(ex, "Lost location permission. Could not request updates.");
    }

    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients cannot bind, so the service runs only when started.
    return null;
  }
}
