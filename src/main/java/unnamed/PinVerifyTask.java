/*
 * Checks the PIN typed on the app lock screen against the stored one, then either unlocks or
 * counts a failed attempt. The stored bytes are read under a derived key and turned into a String
 * with the platform charset. A failure clears the typed PIN. Once the attempt flag reaches three,
 * the stored PIN and the PIN, call-lock and fingerprint options are cleared, the counter is reset,
 * the screen closes and the session logs out.
 */
package unnamed;

import android.content.Context;

import com.Privivel.ui.AppLockActivity;

import java.util.Objects;

public class PinVerifyTask implements Runnable
{
    public final AppLockActivity activity;

    public PinVerifyTask(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        AppLockActivity lockActivity = this.activity;
        int requestCode = AppLockActivity.NO_REQUEST_CODE;
        Objects.requireNonNull(lockActivity);
        Objects.requireNonNull(AppContext.getInstance());
        byte[] data = PreferenceStore.getInstance().read(Preferences.getKey("PREF_LOCKPIN_DATA_KEY"));
        String validPin = new String(data);
        // An empty typed PIN never unlocks, even when it matches the stored string.
        if (validPin.compareTo(lockActivity.pin) == 0 && !lockActivity.pin.equals("")) {
            lockActivity.unlockApp();
        }
        else {
            lockActivity.pin = "";
            lockActivity.updatePinDots();
            PinAttemptStore store = PinAttemptStore.getInstance();
            Objects.requireNonNull(store);
            // The new count is written under key "200000". The limit check below calls getLockFlag
            // again instead of reusing this sum.
            Preferences.putInt(AppContextHolder.getInstance().context, "200000", store.getLockFlag() + 1);
            if (PinAttemptStore.getInstance().getLockFlag() >= 3) {
                PinAttemptStore attemptStore = PinAttemptStore.getInstance();
                Objects.requireNonNull(attemptStore);
                Context context = AppContextHolder.getInstance().context;
                Objects.requireNonNull(AppContext.getInstance());
                PreferenceStore.getInstance().remove(Preferences.getKey("PREF_LOCKPIN_DATA_KEY"));
                Preferences.putBoolean(context, "preference_allow_lock_with_pin", false);
                Preferences.putBoolean(context, "preference_call_lock", false);
                Preferences.putBoolean(context, "preference_allow_unlock_by_fingerprint", false);
                attemptStore.resetLockFlag();
                lockActivity.finish();
                ModeManager.getInstance().logout(null);
            }
            else {
                lockActivity.showPinError(true);
            }
        }
    }
}
