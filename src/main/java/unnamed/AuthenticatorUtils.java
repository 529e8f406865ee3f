package unnamed;

import androidx.biometric.BiometricManager;

/**
 * Reads masks of BiometricManager.Authenticators values.
 */
public final class AuthenticatorUtils {

    /** Whether the device PIN, pattern or password is among the allowed authenticators. */
    public static boolean isDeviceCredentialAllowed(int authenticators) {
        // True whenever the DEVICE_CREDENTIAL bit is set, whatever else is in the mask. For
        // example, BIOMETRIC_STRONG | DEVICE_CREDENTIAL gives true.
        return (authenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL) != 0;
    }
}
