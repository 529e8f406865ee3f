package unnamed;

import android.content.Context;

import androidx.biometric.BiometricManager;

/**
 * Static checks of what BiometricManager reports for an authenticator mask.
 */
public class BiometricUtils {

    /**
     * Whether the device can authenticate with the given authenticators (a mask of
     * BiometricManager.Authenticators; 15 is BIOMETRIC_STRONG) right now: hardware present and
     * something enrolled.
     */
    public static boolean canAuthenticate(Context context, int authenticators) {
        return BiometricManager.from(context).canAuthenticate(authenticators) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Whether the device has working hardware for the given authenticators, enrolled or not.
     */
    public static boolean isSupported(Context context, int authenticators) {
        int result = BiometricManager.from(context).canAuthenticate(authenticators);
        // Any other result counts as supported, including nothing enrolled or a pending security
        // update.
        return result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                && result != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
                && result != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED;
    }
}
