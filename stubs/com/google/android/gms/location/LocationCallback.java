// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: receives the fixes FusedLocationProviderClient delivers.
package com.google.android.gms.location;

/**
 * No onLocationAvailability here, unlike the library's class.
 */
public abstract class LocationCallback {
  public void onLocationResult(LocationResult result) {
  }
}
