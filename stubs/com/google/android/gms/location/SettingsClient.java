// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: the settings check answers from Android's LocationManager. It succeeds when the
// GPS or network provider is on; when both are off it fails with a ResolvableApiException whose
// resolution opens the system location settings, and on a device with neither provider with an
// ApiException (SETTINGS_CHANGE_UNAVAILABLE).
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class SettingsClient {
  private final Context context;

  SettingsClient(Context context) {
    this.context = context;
  }

  /**
   * The request's location requests are never read: either provider being on passes any request,
   * unlike the library, which checks the settings against the requests it is given.
   */
  public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    List<String> present = locationManager.getAllProviders();
    boolean gps = present.contains(LocationManager.GPS_PROVIDER)
        && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    boolean network = present.contains(LocationManager.NETWORK_PROVIDER)
        && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    if (gps || network) {
      return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(gps, network)));
    }
    if (!present.contains(LocationManager.GPS_PROVIDER) && !present.contains(LocationManager.NETWORK_PROVIDER)) {
      return Tasks.forException(new ApiException(
          new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "No location provider")));
    }
    PendingIntent resolution = PendingIntent.getActivity(context, 0,
        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    return Tasks.forException(new ResolvableApiException(
        new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location is off", resolution)));
  }
}
