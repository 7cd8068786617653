/*
 * Static access to one private SharedPreferences file holding driver session data and settings,
 * with a typed getter and setter per key plus generic ones by key name. init must run before any
 * other call: it fills the shared prefs and editor fields, and every later method uses them, so
 * calling anything first throws a NullPointerException. All setters share the single editor and
 * call apply(), which updates memory at once and writes to disk in the background.
 */
package alvotor.apps.android.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public class Prefs {

    private static SharedPreferences prefs;
    /**
     * One editor is reused for every write. Each put is followed by apply, so no change waits for
     * a later commit.
     */
    private static SharedPreferences.Editor editor;

    public static void setDriverPerks(String driverPerks) {
        editor.putString("DriverPerks", driverPerks);
        editor.apply();
    }

    public static void setNightMode(int mode) {
        editor.putInt("NightMode", mode);
        editor.apply();
    }
    public static void setPassword(String password) {
        editor.putString("Password", password);
        editor.apply();
    }

    public static void setPreferredNav(String preferredNav) {
        editor.putString("PreferredNav", preferredNav);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Both fields are set only while null, so repeated calls keep the first context's file and
     * editor.
     */
    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = prefs.edit();
        }
    }

    public static String getAuthToken() {
        return prefs.getString("AuthToken", null);
    }

    public static boolean getAvailability() {
        return prefs.getBoolean("Availability", false);
    }

    public static boolean getPerksEnabled() {
        return prefs.getBoolean("PerksEnabled", false);
    }

    public static int getCartChecklistPref() {
        // The mode is stored as the enum ordinal, and the default REQUIRED is ordinal 2. This
        // getter returns the raw int, not the enum.
        return prefs.getInt("CartChecklistPref", CartChecklistMode.REQUIRED.ordinal());
    }

    public static boolean getDeliveryHero() {
        return prefs.getBoolean("DeliveryHero", false);
    }

    public static String getDispatchPhone() {
        return prefs.getString("DispatchPhone", "");
    }

    public static String getDriverId() {
        return prefs.getString("DriverId", "");
    }

    public static String getDriverMetrics() {
        return prefs.getString("DriverMetrics", "[]");
    }

    public static String getDriverName() {
        return prefs.getString("DriverName", "");
    }

    public static String getDriverPerks() {
        return prefs.getString("DriverPerks", "[]");
    }

    public static int getNightMode() {
        return prefs.getInt("NightMode", AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static String getPassword() {
        return prefs.getString("Password", "");
    }

    public static String getPreferredNav() {
        return prefs.getString("PreferredNav", "Google");
    }

    /**
     * A missing key reads as an empty string here and as 0 in getInt, so an absent value looks the
     * same as a stored empty string or zero.
     */
    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    public static void setAuthToken(String authToken) {
        editor.putString("AuthToken", authToken);
        editor.apply();
    }

    /**
     * Values are persisted by ordinal, so reordering or inserting constants changes what
     * already-stored ints mean.
     */
    public static enum CartChecklistMode {
        OFF, DISABLED, REQUIRED
    }

    public static void setAvailability(boolean value) {
        editor.putBoolean("Availability", value);
        editor.apply();
    }

    public static void setPerksEnabled(boolean value) {
        editor.putBoolean("PerksEnabled", value);
        editor.apply();
    }

    public static void setCartChecklistPref(CartChecklistMode option) {
        editor.putInt("CartChecklistPref", option.ordinal());
        editor.apply();
    }

    public static void setDeliveryHero(boolean value) {
        editor.putBoolean("DeliveryHero", value);
        editor.apply();
    }

    public static void setDispatchPhone(String value) {
        editor.putString("DispatchPhone", value);
        editor.apply();
    }

    public static void setDriverId(String value) {
        editor.putString("DriverId", value);
        editor.apply();
    }

    public static void setDriverMetrics(String value) {
        editor.putString("DriverMetrics", value);
        editor.apply();
    }

    public static void setDriverName(String value) {
        editor.putString("DriverName", value);
        editor.apply();
    }

}
