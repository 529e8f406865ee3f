/*
 * Turns a BiometricPrompt error code into a message from the androidx.biometric string resources,
 * falling back to a generic message for any code not listed.
 */
package unnamed;

import android.content.Context;

import androidx.biometric.BiometricPrompt;

/**
 * Texts for biometric error codes.
 */
public final class IntUtil {

    /** The message shown for a fingerprint error code; unknown codes get the default message. */
    public static String getErrorString(Context context, int errorCode) {
        // Without a context no resource can be read, so an empty string is returned instead of
        // null.
        if (context == null) {
            return "";
        }
        switch (errorCode) {
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                return context.getString(androidx.biometric.R.string.fingerprint_error_hw_not_present);
            case BiometricPrompt.ERROR_HW_UNAVAILABLE:
                return context.getString(androidx.biometric.R.string.fingerprint_error_hw_not_available);
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                return context.getString(androidx.biometric.R.string.fingerprint_error_no_fingerprints);
            case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                return context.getString(androidx.biometric.R.string.generic_error_no_device_credential);
            // Temporary and permanent lockout share one message, so the text alone does not tell
            // them apart.
            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                return context.getString(androidx.biometric.R.string.fingerprint_error_lockout);
            case BiometricPrompt.ERROR_USER_CANCELED:
                return context.getString(androidx.biometric.R.string.fingerprint_error_user_canceled);
            // Any other code, such as a timeout or a negative-button press, gets the default
            // message.
            default:
                return context.getString(androidx.biometric.R.string.default_error_msg);
        }
    }
}
