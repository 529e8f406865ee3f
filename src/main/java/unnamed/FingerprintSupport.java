package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helper class for checking device support for fingerprint.
 */
public class FingerprintSupport
{
    /**
     * Returns if device has fingerprint support feature on system.
     *
     * @param context context.
     * @return true if fingerprint is available, false otherwise.
     */
    public static boolean isFingerprintAvailable(Context context)
    {
        // A null context or package manager yields false rather than throwing.
        if (context != null && context.getPackageManager() != null)
        {
            PackageManager packageManager = context.getPackageManager();
            return FeatureChecker.hasFingerprintFeature(packageManager);
        }
        return false;
    }

    public static class FeatureChecker
    {
        /**
         * Checks fingerprint hardware on device.
         *
         * @param packageManager package manager.
         * @return true if fingerprint is available, false otherwise.
         */
        public static boolean hasFingerprintFeature(PackageManager packageManager)
        {
        	// Reports only the system feature flag; enrolled fingerprints and permissions are not
        	// checked.
        	return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
        }
    }
}
