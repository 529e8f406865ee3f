package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.Privivel.R;

/**
 * Static access to the app's default shared preferences, the ones the settings screen writes.
 */
public class Preferences {

    public static SharedPreferences get(Context context) {
        // Fetched again on every call; every getter and setter here goes through it.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    /**
     * apply() commits in the background; the new value can be read back from memory right away.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return get(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * The style of the selected theme: Theme1 (dark) unless "preference_theme" holds 1, the
     * light Theme2.
     */
    public static int getTheme(Context context) {
        // Any other stored value, or a missing key, gives Theme1.
        return getInt(context, "preference_theme", 0) == 1 ? R.style.Theme2 : R.style.Theme1;
    }

    /**
     * The name that secured entries are stored under in PreferenceStore.
     */
    public static String getKey(String name) {
        // This mapping must stay the same, or entries stored under earlier keys are no longer
        // found.
        return HashUtils.sha256Base64(name);
    }
}
