// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: the clients it hands out work on Android's own LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
  private LocationServices() {
  }

  public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
    return new FusedLocationProviderClient(context);
  }

  public static SettingsClient getSettingsClient(Context context) {
    return new SettingsClient(context);
  }
}
