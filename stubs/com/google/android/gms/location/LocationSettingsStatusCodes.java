// Stand-in for Google Play services location (com.google.android.gms:play-services-location), whose
// real classes hand every call to the Play services app, which these machines lack. Written from
// the app's callers: the status code SettingsClient fails with when the settings cannot be fixed.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public class LocationSettingsStatusCodes extends CommonStatusCodes {
  public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

  private LocationSettingsStatusCodes() {
  }
}
