// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which needs Google's
// servers and an API key, and starts from a ContentProvider Robolectric never creates. Written from
// the app's callers: what it is given goes to Android's log under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
  private static final String TAG = "FirebaseCrashlytics";
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  private volatile String userId = "";

  private FirebaseCrashlytics() {
  }

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void log(String message) {
    Log.i(TAG, message);
  }

  public void setUserId(String identifier) {
    userId = identifier == null ? "" : identifier;
  }

  /**
   * Logged with the current user id, e.g. "Non-fatal exception (user 42)" followed by the stack trace.
   */
  public void recordException(Throwable throwable) {
    Log.e(TAG, "Non-fatal exception (user " + userId + ")", throwable);
  }
}
