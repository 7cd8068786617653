/*
 * Static UI helpers that convert dp to pixels, load asset fonts once and cache them, wrap Prefs,
 * and show or dismiss a shared progress HUD. All state is static, so every caller shares the font
 * cache and the current HUD.
 */
package alvotor.apps.android.driver;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.util.HashMap;

import alvotor.apps.android.driver.utils.Prefs;
import alvotor.apps.android.driver.utils.kprogresshud.ProgressHud;

public class UiHelper {
  /**
   * Taken from the first context that misses the cache, then reused for all later font loads.
   */
  private static AssetManager assetManager;
  /**
   * Each show call overwrites this, so dismissHud closes only the most recently shown HUD.
   */
  private static ProgressHud progressHud;
  private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

  public static float dpToPx(Context context, float dp) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  /**
   * A name such as "Bold.ttf" loads "fonts/Bold.ttf" on the first call. Later calls with the same
   * name return the cached Typeface.
   */
  public static Typeface getTypeface(Context context, String typefaceName) {
    Typeface typeface = typefaceCache.get(typefaceName);
    if (typeface == null) {
      if (assetManager == null) {
        assetManager = context.getAssets();
      }
      typeface = Typeface.createFromAsset(assetManager, "fonts/" + typefaceName);
      typefaceCache.put(typefaceName, typeface);
    }
    return typeface;
  }

  public static String getPreference(Context context, String key) {
    return Prefs.getString(key);
  }

  public static void dismissHud() {
    if (progressHud != null) {
      progressHud.dismiss();
    }
  }

  public static void removePreference(Context context, String key) {
    Prefs.remove(key);
  }

  public static void putPreference(Context context, String key, String value) {
    Prefs.putString(key, value);
  }

  public static ProgressHud showHud(Context context) {
    return showHudWithMessage(context, null);
  }

  public static ProgressHud showHudWithResource(Context context, int resId) {
    return UiHelper.showHudWithMessage(context, context.getString(resId));
  }

  /**
   * A null message shows the HUD without a label. Both branches make it non-cancellable, with
   * speed 2 and half dimming.
   */
  public static ProgressHud showHudWithMessage(Context context, String message) {
    if (message == null) {
      progressHud =
          ProgressHud.create(context)
              .setCancellable(false)
              .setSpeed(2)
              .setDimAmount(0.5f)
              .show();
    } else {
      progressHud =
          ProgressHud.create(context)
              .setCancellable(false)
              .setSpeed(2)
              .setDimAmount(0.5f)
              .setLabel(message)
              .show();
    }
    return progressHud;
  }
}
