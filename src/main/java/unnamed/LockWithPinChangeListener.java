package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.Privivel.R;
import com.Privivel.services.jobservices.LockScreenJobService;

/**
 * The "lock with PIN" switch. Turning it on asks for a new 6-digit PIN twice (PinSetupClickListener
 * stores it and turns the setting on); the switch shows the stored setting once the dialog
 * closes, so it stays off when the PIN was not set. Turning it off removes the PIN and the lock
 * that goes with it, as a lock-out does.
 */
public class LockWithPinChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;

    public LockWithPinChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        final Context context = fragment.getContext();
        if (context == null) {
            // False keeps the switch as it was while the fragment is detached.
            return false;
        }
        if (Boolean.TRUE.equals(newValue)) {
            TextInputDialog pinDialog = new TextInputDialog(context, 2);
            pinDialog.setTitle(R.string.Settings_AppLock_SetPin);
            pinDialog.setMessage(R.string.Settings_AppLock_SetPinDescription);
            pinDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            pinDialog.setMaxLength(6);
            pinDialog.setPositiveButton(R.string.Button_OK);
            pinDialog.setNegativeButton(R.string.Button_Cancel);
            pinDialog.autoDismiss = false;
            pinDialog.onPositiveClick = new PinSetupClickListener(fragment, pinDialog);
            pinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The stored value decides the switch, whether the dialog closed by OK, cancel
                    // or back.
                    if (preference instanceof TwoStatePreference) {
                        ((TwoStatePreference) preference).setChecked(
                                Preferences.getBoolean(context, "preference_allow_lock_with_pin", false));
                    }
                    ListPreference timeToLock = fragment.findPreference("preference_timeToLock");
                    if (timeToLock != null) {
                        // The lock delay list is refreshed from storage as well, falling back to
                        // "5".
                        timeToLock.setValue(Preferences.getString(context, "preference_timeToLock", "5"));
                    }
                }
            });
            pinDialog.show();
            // The switch follows the stored setting when the dialog closes.
            return false;
        }
        // Turning the PIN off removes the PIN data, the call lock, fingerprint unlock and the lock
        // state, so nothing remains that needs the removed PIN.
        PreferenceStore.getInstance().remove(Preferences.getKey("PREF_LOCKPIN_DATA_KEY"));
        Preferences.putBoolean(context, "preference_allow_lock_with_pin", false);
        Preferences.putBoolean(context, "preference_call_lock", false);
        Preferences.putBoolean(context, "preference_allow_unlock_by_fingerprint", false);
        // Lock flag and scheduled lock job go too, so no pending lock is left without a PIN.
        PinAttemptStore.getInstance().resetLockFlag();
        LockScreenJobService.cancelJob(context);
        TwoStatePreference unlockByFingerprint = fragment.findPreference("preference_allow_unlock_by_fingerprint");
        if (unlockByFingerprint != null) {
            // Only the stored fingerprint setting changed above; this updates its switch on
            // screen.
            unlockByFingerprint.setChecked(false);
        }
        // True lets the switch move to off.
        return true;
    }
}
