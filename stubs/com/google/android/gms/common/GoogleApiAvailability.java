// Stand-in for GoogleApiAvailability (com.google.android.gms:play-services-base), which looks for the
// Google Play services app, which these machines lack. Written from the app's callers: the location
// and task code here needs no Play services app, so the check always answers
// ConnectionResult.SUCCESS; the error dialog only names the error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  GoogleApiAvailability() {
  }

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    return ConnectionResult.SUCCESS;
  }

  /**
   * Missing, outdated or disabled services are errors the user can fix.
   */
  public boolean isUserResolvableError(int errorCode) {
    return errorCode == ConnectionResult.SERVICE_MISSING
        || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
        || errorCode == ConnectionResult.SERVICE_DISABLED;
  }

  /**
   * The request code is unused: this dialog starts nothing whose result could come back.
   */
  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
    // An OK-only dialog naming the error, unlike the library's, which offers to install, update or
    // enable Play services.
    return new AlertDialog.Builder(activity)
        .setTitle("Google Play services")
        .setMessage(new ConnectionResult(errorCode).toString())
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
