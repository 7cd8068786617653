// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: which of Android's location providers were on at the check.
package com.google.android.gms.location;

public final class LocationSettingsStates {
  private final boolean gpsUsable;
  private final boolean networkLocationUsable;

  LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
    this.gpsUsable = gpsUsable;
    this.networkLocationUsable = networkLocationUsable;
  }

  public boolean isGpsUsable() {
    return gpsUsable;
  }

  public boolean isNetworkLocationUsable() {
    return networkLocationUsable;
  }
}
