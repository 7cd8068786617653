// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which needs Google's
// servers and the Play services app. Written from the app's callers: each event goes to Android's
// log under the tag "FirebaseAnalytics", e.g. "call_customer {}".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    StringBuilder text = new StringBuilder(name).append(" {");
    if (params != null) {
      String separator = "";
      for (String key : params.keySet()) {
        text.append(separator).append(key).append('=').append(params.get(key));
        separator = ", ";
      }
    }
    Log.i(TAG, text.append('}').toString());
  }
}
