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

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.j_2;
import com.google.android.gms.location.l_2;
import com.google.android.gms.location.m;
import com.google.android.gms.location.n;
import com.google.android.gms.location.s;
import com.google.android.gms.tasks.g_2;

import alvotor.apps.android.driver.R;
import alvotor.apps.android.driver.notifications.NotificationType;
import alvotor.apps.android.driver.repository.DriverRepository;
import alvotor.apps.android.driver.screens.orders.OrdersActivity;

/**
 * Foreground service that sends every location fix to the repository and uses the interval it
 * returns as the next request rate.
 */
public class LocationUpdatesService extends LocationServiceBase {
  private static final String TAG = LocationUpdatesService.class.getSimpleName();
  /**
   * The id comes from the enum position, so reordering NotificationType changes it.
   */
  private static final int NOTIFICATION_ID = NotificationType.LOCATION.ordinal();

  private com.google.android.gms.location.e_2 fusedLocationClient;
  private j_2 locationCallback;
  private Handler handler;
  private NotificationManager notificationManager;

  /**
   * Package-private so LocationServiceFields can set it.
   */
  DriverRepository locationRepository;

  /**
   * Starting value; replaced by the interval returned from each upload.
   */
  private int updateIntervalMs = 5000;

  /**
   * Reposts under the same id, replacing the foreground notification with the current time, e.g.
   * "02:15:07 PM" from %1$tr. Does nothing after onDestroy.
   */
  private void updateNotification() {
    if (notificationManager != null) {
      notificationManager.notify(
          NOTIFICATION_ID,
          createNotificationBuilder()
              .k(
                  getString(
                      R.string.location_updated_fmtstr,
                      String.format("%1$tr", System.currentTimeMillis())))
              .b());
    }
  }

  /**
   * Built fresh on every request so it picks up the current updateIntervalMs.
   */
  private LocationRequest createLocationRequest() {
    LocationRequest locationRequest = new LocationRequest();

    locationRequest.B(updateIntervalMs);
    locationRequest.A(updateIntervalMs);
    locationRequest.C(100);

    return locationRequest;
  }

  private Notification createNotification() {
    return createNotificationBuilder().b();
  }

  /**
   * The extra marks activity launches that come from this notification.
   */
  private androidx.core.app.j_2.e_2 createNotificationBuilder() {
    Intent intent = new Intent(this, OrdersActivity.class);

    intent.putExtra(
        "alvotor.apps.android.driver.location.locationupdatesservice.started_from_service_notification",
        true);

    // Request code 0 with FLAG_UPDATE_CURRENT means each build refreshes the extras of one shared
    // PendingIntent.
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    androidx.core.app.j_2.e_2 builder =
        new androidx.core.app.j_2.e_2(this, "persistent_tracking")
            .j(pendingIntent)
            .k(getString(R.string.location_updated_fmtstr, "never"))
            .g("service")
            .t(true)
            .u(-1)
            .B(-1)
            .w(R.drawable.ic_notification)
            .v(false);
    // Below Android N the builder also gets the app name.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      builder.l(getString(R.string.app_name));
    }
    return builder;
  }

  private void onLocationChanged(Location location) {
    l.a.a.k("New location: %s", location);
    updateLocationInterval(location);
    updateNotification();
  }

  /**
   * The returned value is in seconds and decides whether updates are re-requested.
   */
  private void updateLocationInterval(Location location) {
    try {
      int newInterval =
          locationRepository.updateDriverLocation(location.getLatitude(), location.getLongitude());
      // Example: a reply of 30 becomes 30000 ms; replies above 2147483 overflow int.
      newInterval *= 1000; // seconds to milliseconds
      // Updates are only re-requested when the interval changes, not on every fix.
      if (updateIntervalMs != newInterval) {
        updateIntervalMs = newInterval;
        restartLocationUpdates();
      }
    } catch (Exception ex) {
      l.a.a.f(ex, "Failed sending location to server");
      // On any failure the old interval is kept and updates are re-requested anyway.
      restartLocationUpdates();
    }
  }

  /**
   * Checks location settings against a 1000 ms request; the callback, which logs that settings are
   * satisfied, starts this service. The task is returned so callers can react to its result.
   */
  public static g_2<n> enableLocationTracking(final Context context) {
    l.a.a.d("Requesting location updates");
    final s settingsClient = l_2.c(context);
    LocationRequest locationRequest = new LocationRequest();
    locationRequest.C(100);
    locationRequest.B(1000L);

    m.a builder = new m.a();
    builder.a(locationRequest);

    return settingsClient.q(builder.b()).g(new com.google.android.gms.tasks.e_2<n>() {
      @Override public void b(n locationSettingsResponse) {
        l.a.a.d("Location settings satisfied");
        Intent intent = new Intent(context, LocationUpdatesService.class);
        e.g.e.a.l(context, intent);
      }
    });
  }

  /**
   * The callback is removed before requesting again so it is never registered twice. No-op once
   * onDestroy has cleared the client.
   */
  @SuppressLint("MissingPermission")
  void restartLocationUpdates() {
    try {
      if (fusedLocationClient != null) {
        fusedLocationClient.s(locationCallback);
        fusedLocationClient.t(
            createLocationRequest(), locationCallback, handler.getLooper());
      }
    } catch (NullPointerException ex) {
      l.a.a.e(ex);
    }
  }

  /**
   * Only logs location mode changes.
   */
  private final BroadcastReceiver modeChangedReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
            l.a.a.k("MODE CHANGED ACTION");
          }
        }
      };


  /**
   * super.onCreate() runs first because it performs injection, so locationRepository is set before
   * any update arrives.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    l.a.a.d("Service created");
    fusedLocationClient = l_2.b(this);
    locationCallback =
        new j_2() {
          @Override
          public void b(LocationResult locationResult) {
            super.b(locationResult);
            onLocationChanged(locationResult.e());
          }
        };

    registerReceiver(modeChangedReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));

    // This thread's looper is passed with every update request; onDestroy quits it.
    HandlerThread handlerThread = new HandlerThread(TAG);
    handlerThread.start();
    handler = new Handler(handlerThread.getLooper());
    notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
  }

  /**
   * notificationManager is cleared first so a late fix cannot repost the notification, and the
   * client is nulled so restartLocationUpdates becomes a no-op.
   */
  @Override
  public void onDestroy() {
    l.a.a.k("onDestroy");
    notificationManager = null;
    fusedLocationClient.s(locationCallback);
    fusedLocationClient = null;
    handler.getLooper().quit();
    unregisterReceiver(modeChangedReceiver);
  }

  /**
   * START_STICKY asks the system to recreate the service after it is killed. A SecurityException
   * from the request also skips startForeground.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    l.a.a.k("onStartCommand: %d, %d", flags, startId);
    try {
      fusedLocationClient.t(
          createLocationRequest(), locationCallback, handler.getLooper());
      startForeground(NOTIFICATION_ID, createNotification());
      l.a.a.d("Service started");
    } catch (SecurityException ex) {
      l.a.a.i(ex, "Lost location permission. Could not request updates.");
    }

    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
