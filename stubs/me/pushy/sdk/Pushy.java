// Stand-in for the Pushy SDK's Pushy class (me.pushy:sdk), which this registry does not serve and
// whose real work needs Pushy's servers. Written from the app's callers: register gives this device
// a token and keeps it in SharedPreferences, so later calls return the same token. Pushes reach the
// app as broadcasts handled by its own PushReceiver; nothing here connects anywhere.
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

import me.pushy.sdk.util.exceptions.PushyException;

/**
 * Keeps the token and an FCM flag in the application context's private SharedPreferences.
 */
public class Pushy {
  private static final String TAG = "Pushy";
  private static final String PREFS = "pushy_stand_in";
  private static final String KEY_TOKEN = "token";
  private static final String KEY_FCM = "fcm_enabled";

  /**
   * Nothing to connect to here; pushes come in as broadcasts.
   */
  public static void listen(Context context) {
    // Only logs, while the real listen starts Pushy's background connection for pushes.
    Log.d(TAG, "listen: " + context.getPackageName());
  }

  public static void toggleFCM(boolean value, Context context) {
    // Only stores the flag, which nothing here reads, while the real call changes how pushes are
    // delivered.
    prefs(context).edit().putBoolean(KEY_FCM, value).apply();
  }

  /**
   * The first call makes a 32-digit hex token and stores it; later calls return the stored one.
   */
  public static synchronized String register(Context context) throws PushyException {
    SharedPreferences prefs = prefs(context);
    String token = prefs.getString(KEY_TOKEN, null);
    if (token == null) {
      byte[] bytes = new byte[16];
      new SecureRandom().nextBytes(bytes);
      StringBuilder hex = new StringBuilder();
      for (byte b : bytes) {
        hex.append(String.format("%02x", b));
      }
      token = hex.toString();
      if (!prefs.edit().putString(KEY_TOKEN, token).commit()) {
        throw new PushyException("Could not store the device token");
      }
      Log.d(TAG, "registered: " + token);
    }
    return token;
  }

  private static SharedPreferences prefs(Context context) {
    return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }
}
