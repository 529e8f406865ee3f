package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.Privivel.R;

/**
 * Message expiration: the options the server allows, the user's choice and the expiration sent
 * with a message.
 * <p>
 * The server sends its options as a flag value such as "N,*1D,30s,2W,C" (CoreCallbackHandler,
 * LifespanValuesPermitted): "N" is no expiration, "C" a custom value picked in
 * MessageExpirationDialog, and every other option is an optional number followed by its unit,
 * the option's last character: s seconds, m minutes, h hours, D days, W weeks, M months of 4
 * weeks, Y years of 12 months. A missing number counts as 1. The option marked with '*' is the
 * server's default (lastKey); the options with the smallest and the largest unit bound the custom
 * values (earliestKey, latestKey).
 * <p>
 * The user's choice is kept in the preference "preference_message_expiration" (an option, or a
 * custom value such as "5h") and read into currentKey by load(), which runs on event 410. It holds
 * for the next message only: sending a message resets it.
 */
public class ExpirationOptions implements CallEventListener {

    public static final String PREFERENCE = "preference_message_expiration";

    /** The units in increasing order. */
    private static final String UNITS = "smhDWMY";

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile ExpirationOptions instance;

    /**
     * Empty until the server's options arrive. Until then isOffered finds nothing, so every choice
     * counts as custom.
     */
    public String[] options = new String[0];

    /** The server's default option and its time in seconds. */
    public String lastKey = null;
    /**
     * Meaningful only while lastKey is not null.
     */
    public long lastTime = 0L;

    /** The options with the smallest and the largest unit, which bound a custom value. */
    public String earliestKey = null;
    public long earliestTime = 0L;
    public String latestKey = null;

    /** The user's choice, and its time in seconds; -100 when there is none. */
    public String currentKey = null;
    /**
     * getExpiration never returns -100, because it checks currentKey before reading this.
     */
    public long currentTime = -100L;

    public static ExpirationOptions getInstance() {
        if (instance == null) {
            synchronized (ExpirationOptions.class) {
                if (instance == null) {
                    instance = new ExpirationOptions();
                }
            }
        }
        return instance;
    }

    /**
     * Event 410: the choice was changed (or the custom picker closed), so it is read again.
     */
    @Override
    public void onEvent(int event, Bundle params) {
        // All other events are ignored.
        if (event == 410) {
            load();
        }
    }

    /**
     * Reads the user's choice from the preference.
     */
    public synchronized void load() {
        Context context = AppContextHolder.getInstance().context;
        // Without a context, the choice reads as unset.
        String value = context != null ? Preferences.getString(context, PREFERENCE, "") : "";
        if (value == null || value.isEmpty()) {
            this.currentKey = null;
            this.currentTime = -100L;
        } else {
            this.currentKey = value;
            // The key is kept even when it parses to 0 seconds ("N", "C" or a malformed value).
            // getExpiration then returns 0 and does not fall back to the server default.
            this.currentTime = parseTime(value);
        }
    }

    /**
     * Stores the user's choice in the preference; no choice stores "".
     */
    public synchronized void save() {
        Context context = AppContextHolder.getInstance().context;
        // Without a context nothing is stored, but the field has already changed.
        if (context != null) {
            Preferences.putString(context, PREFERENCE, this.currentKey != null ? this.currentKey : "");
        }
    }

    /**
     * Drops the user's choice after it was used for a message.
     */
    public synchronized void reset() {
        this.currentKey = null;
        this.currentTime = -100L;
        // Saved so that the next load, for example on event 410, does not bring back the choice
        // just used.
        save();
    }

    /**
     * The expiration sent with a message, in seconds: the user's choice, else the server's
     * default, else 0 for none.
     */
    public synchronized long getExpiration() {
        // Decided by the key, not the time. A chosen "N" gives 0 and overrides the server default.
        if (this.currentKey != null) {
            return this.currentTime;
        }
        if (this.lastKey != null) {
            return this.lastTime;
        }
        return 0L;
    }

    /**
     * The option's time in seconds, e.g. 7200 for "2h"; 0 for "N" and any option without a unit.
     */
    public long parseTime(String key) {
        long unitSeconds;
        switch (extractPrefix(key)) {
            case 's':
                unitSeconds = 1L;
                break;
            case 'm':
                unitSeconds = 60L;
                break;
            case 'h':
                unitSeconds = 3600L;
                break;
            case 'D':
                unitSeconds = 86400L;
                break;
            case 'W':
                unitSeconds = 7L * 86400L;
                break;
            // A month is 4 weeks: 28 * 86400 = 2,419,200 s.
            case 'M':
                unitSeconds = 28L * 86400L;
                break;
            // A year is 12 such months, 336 days: 29,030,400 s.
            case 'Y':
                unitSeconds = 12L * 28L * 86400L;
                break;
            default:
                // "N", "C" and any unknown last character give 0 seconds.
                return 0L;
        }
        // Computed in long, e.g. "2W" gives 2 * 604800 = 1,209,600. A number that did not parse
        // gives 0.
        return extractOrder(key) * unitSeconds;
    }

    /**
     * The option's unit, its last character; 0 for a null or empty option.
     */
    public char extractPrefix(String key) {
        if (key == null || key.isEmpty()) {
            return 0;
        }
        return key.charAt(key.length() - 1);
    }

    /**
     * The option's number, the text before its unit: 30 for "30s", 1 for "h"; 0 for a null or
     * empty option or one whose number does not parse.
     */
    public int extractOrder(String key) {
        if (key == null || key.isEmpty()) {
            return 0;
        }
        // Everything before the last character. "h" leaves an empty string, which counts as 1.
        String number = key.substring(0, key.length() - 1);
        if (number.isEmpty()) {
            return 1;
        }
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            // This also covers numbers too large for an int, e.g. "99999999999s", which then gives
            // 0 seconds.
            return 0;
        }
    }

    /**
     * The position of a unit from seconds (0) to years (6); -1 for anything else.
     */
    public static int orderOf(char unit) {
        // The char 0 from a null or empty key maps to -1. indexOf gives -1 for any letter not in
        // UNITS.
        return unit == 0 ? -1 : UNITS.indexOf(unit);
    }

    /**
     * The units a custom value can have, from earliestKey's unit to latestKey's: the bounding
     * options themselves at the ends, bare unit letters between them. With "30s" and "2W" this is
     * "30s", "m", "h", "D", "2W". Empty while the server has sent no such range.
     */
    public synchronized String[] getValues() {
        int first = orderOf(extractPrefix(this.earliestKey));
        int last = orderOf(extractPrefix(this.latestKey));
        // Also empty when latestKey's unit comes before earliestKey's.
        if (first < 0 || last < first) {
            return new String[0];
        }
        // One entry per unit, both ends included: 's' (0) to 'W' (4) gives 5 entries.
        String[] values = new String[last - first + 1];
        for (int i = first; i <= last; i++) {
            String value;
            // When both keys have the same unit, first equals last and earliestKey is the only
            // entry.
            if (i == first) {
                value = this.earliestKey;
            } else if (i == last) {
                value = this.latestKey;
            } else {
                // A bare letter counts as 1 of that unit in extractOrder.
                value = String.valueOf(UNITS.charAt(i));
            }
            values[i - first] = value;
        }
        return values;
    }

    /**
     * The count of a unit in words, e.g. "5 hours" for 'h' and 5; fallback for an unknown unit.
     */
    public String format(char unit, int value, String fallback) {
        int pluralsId;
        switch (unit) {
            case 's':
                pluralsId = R.plurals.Message_Expiration_s;
                break;
            case 'm':
                pluralsId = R.plurals.Message_Expiration_m;
                break;
            case 'h':
                pluralsId = R.plurals.Message_Expiration_h;
                break;
            case 'D':
                pluralsId = R.plurals.Message_Expiration_D;
                break;
            case 'W':
                pluralsId = R.plurals.Message_Expiration_W;
                break;
            case 'M':
                pluralsId = R.plurals.Message_Expiration_M;
                break;
            case 'Y':
                pluralsId = R.plurals.Message_Expiration_Y;
                break;
            default:
                return fallback;
        }
        // value is passed twice: once to pick the plural form, and once as the format argument.
        return getResources().getQuantityString(pluralsId, value, value);
    }

    /**
     * The option in words: "No expiration" for "N", "1 day" for "D". For "C" with showCustomValue
     * set, a custom choice of the user is named too, e.g. "Custom (5 hours)".
     */
    public String getDisplayName(String option, boolean showCustomValue) {
        if (option == null || option.isEmpty()) {
            // Covers a null currentKey, i.e. no choice.
            return "";
        }
        Resources resources = getResources();
        if (option.equals("N")) {
            return resources.getString(R.string.Message_Expiration_N);
        }
        if (option.equals("C")) {
            String custom = this.currentKey;
            // A choice that is itself an offered option is not named as custom.
            if (showCustomValue && custom != null && !isOffered(custom)) {
                // The inner call passes false, so the recursion stops after one step, even for a
                // custom key of "C".
                return resources.getString(R.string.Message_Expiration_CustomValue, getDisplayName(custom, false));
            }
            return resources.getString(R.string.Message_Expiration_C);
        }
        // An option with an unknown unit is shown as it stands.
        return format(extractPrefix(option), extractOrder(option), option);
    }

    private synchronized boolean isOffered(String key) {
        for (String option : this.options) {
            if (option.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static Resources getResources() {
        // Unlike load and save, this does not check for a missing context.
        return AppContextHolder.getInstance().context.getResources();
    }
}
