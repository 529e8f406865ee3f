package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtils {

    /**
     * A tablet is a device whose screen is at least large (about 7 inches and up), as the
     * screen layout size class of its configuration tells.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits. LARGE and XLARGE pass; SMALL and NORMAL do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Whether the model name starts with one of the prefixes listed in the given string array
     * resource.
     */
    public static boolean hasModelPrefix(Context context, String model, int prefixesResId) {
        // Without a model name, no prefix can match.
        if (model == null) {
            return false;
        }
        for (String prefix : context.getResources().getStringArray(prefixesResId)) {
            // Case-sensitive. An empty prefix in the array matches every model.
            if (model.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
