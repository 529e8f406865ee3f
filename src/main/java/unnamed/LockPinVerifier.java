/*
 * Checks the PIN entered in a LockScreenFragment against the stored lock PIN. A non-empty exact
 * match resets the attempt count; anything else clears the entry and reports a failed attempt.
 */
package unnamed;

import java.util.Objects;

public class LockPinVerifier implements Runnable{
    public final LockScreenFragment lockScreenFragment;

    public LockPinVerifier(LockScreenFragment lockScreenFragment1){
        this.lockScreenFragment = lockScreenFragment1;
    }

    @Override
    public void run() {
        LockScreenFragment lockScreenFragment1 = this.lockScreenFragment;

        Objects.requireNonNull(AppContext.getInstance());

        PreferenceStore preferenceStore = PreferenceStore.getInstance();

        String content = "PREF_LOCKPIN_DATA_KEY";
        byte[] bytes = preferenceStore.read(Preferences.getKey(content));

        // The bytes are decoded with the platform default charset.
        String lockPinData = new String(bytes);
        String inputPinData = lockScreenFragment1.pin;

        if (lockPinData.compareTo(inputPinData) == 0) {
            // An empty entry fails even when it equals the stored value.
            if (!lockScreenFragment1.pin.equals("")) {
                lockScreenFragment1.resetAttempts();
                return;
            }
        }
        lockScreenFragment1.pin = "";
        lockScreenFragment1.clearPinView();
        lockScreenFragment1.onPinAttempt(false);
    }
}
