// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: fixes come from Android's LocationManager (GPS and network providers, whichever
// the device has and has on), asked for at the request's interval and handed to the callback on the
// given looper, one fix per LocationResult.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
  private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

  private final LocationManager locationManager;
  private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

  FusedLocationProviderClient(Context context) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  /**
   * Asking again with the same callback replaces its earlier request. Without location permission
   * LocationManager throws SecurityException.
   */
  @SuppressLint("MissingPermission")
  public Task<Void> requestLocationUpdates(
      LocationRequest request, final LocationCallback callback, Looper looper) {
    removeLocationUpdates(callback);
    LocationListener listener = new LocationListener() {
      @Override public void onLocationChanged(Location location) {
        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
      }

      @Override public void onStatusChanged(String provider, int status, Bundle extras) {
      }

      @Override public void onProviderEnabled(String provider) {
      }

      @Override public void onProviderDisabled(String provider) {
      }
    };
    List<String> present = locationManager.getAllProviders();
    synchronized (listeners) {
      for (String provider : PROVIDERS) {
        if (present.contains(provider)) {
          // Only the interval is passed on: priority and fastest interval are ignored, and with
          // both providers on each delivers its own fixes, unlike the fused provider, which merges
          // them.
          locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
        }
      }
      listeners.put(callback, listener);
    }
    return Tasks.forResult(null);
  }

  public Task<Void> removeLocationUpdates(LocationCallback callback) {
    LocationListener listener;
    synchronized (listeners) {
      listener = listeners.remove(callback);
    }
    if (listener != null) {
      locationManager.removeUpdates(listener);
    }
    return Tasks.forResult(null);
  }
}
