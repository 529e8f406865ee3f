/*
 * Answers device-type questions from PackageManager system features and keeps each answer in a
 * static Boolean, so later calls skip the feature query. The cache ignores which Context is
 * passed: the first answer lasts for the life of the class.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RecentlyNonNull;

public final class DeviceFeatures {
    public static Boolean watchCache = null;
    public static Boolean cnGoogleCache = null;
    public static Boolean tvCache = null;
    public static Boolean autoCache = null;

    @TargetApi(20)
    public static boolean isWatch(@RecentlyNonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Null means the feature has not been queried yet; the package manager is still fetched on
        // every call but queried only once.
        if (watchCache == null) {
            watchCache = Boolean.valueOf(packageManager.hasSystemFeature("android.hardware.type.watch"));
        }
        return watchCache.booleanValue();
    }

    @TargetApi(26)
    public static boolean isCnGoogleDevice(@RecentlyNonNull Context context) {
        // Only watches can qualify, so this method also fills watchCache.
        if (!isWatch(context)) {
            return false;
        }
        // Watches below API 24 always count as such devices
        if (Build.VERSION.SDK_INT < 24) {
            return true;
        }
        if (cnGoogleCache == null) {
            cnGoogleCache = Boolean.valueOf(context.getPackageManager().hasSystemFeature("cn.google"));
        }
        // Needs the cached feature flag to be true and VersionUtils.isOreoOrLater() to be false;
        // the version check runs again on every call.
        return cnGoogleCache.booleanValue() && !VersionUtils.isOreoOrLater();
    }
}
