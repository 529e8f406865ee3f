package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * A queue of strings kept in shared preferences under key, stored as the items each followed by
 * the separator.
 */
public class SharedPreferencesQueue {
    public final ArrayDeque<String> items = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    /**
     * Every item is followed by it, the last one too; items a and b with separator ',' are stored
     * as "a,b,".
     */
    public final String separator;

    public SharedPreferencesQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
