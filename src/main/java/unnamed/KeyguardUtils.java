package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Lock screen checks that read a missing keyguard service as unlocked.
 */
public class KeyguardUtils {

    /**
     * True while the device's lock screen is shown (or the device is locked); false when the
     * keyguard service is not available.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
