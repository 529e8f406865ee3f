package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

/**
 * Reads the device's lock screen settings.
 */
public final class KeyguardHelper {

    public static KeyguardManager getKeyguardManager(Context context) {
        // The class overload of getSystemService needs API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getSystemService(KeyguardManager.class);
        }
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /** Whether the device is locked with a PIN, pattern or password. */
    public static boolean isDeviceSecure(KeyguardManager keyguardManager) {
        // Older devices use isKeyguardSecure, which also counts a locked SIM card.
        if (Build.VERSION.SDK_INT >= 23) {
            return keyguardManager.isDeviceSecure();
        }
        return keyguardManager.isKeyguardSecure();
    }
}
