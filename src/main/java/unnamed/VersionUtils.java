/*
 * Reports whether the device runs API level 26 or newer.
 */
package unnamed;

import android.os.Build;

public final class VersionUtils {
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
