// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: the successful answer of SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

public class LocationSettingsResponse {
  private final LocationSettingsStates locationSettingsStates;

  LocationSettingsResponse(LocationSettingsStates locationSettingsStates) {
    this.locationSettingsStates = locationSettingsStates;
  }

  public LocationSettingsStates getLocationSettingsStates() {
    return locationSettingsStates;
  }
}
