package unnamed;

import androidx.preference.TwoStatePreference;

/**
 * The "login by fingerprint" switch. Turned on, the password is stored for fingerprint logins at
 * the next login (AuthorizationActivity); turned off, the stored password and the "with password"
 * option go (PinAttemptStore.disableFingerprintLogin) and that switch shows it.
 */
public class LoginByFingerprintToggle extends SettingsFragment.OnToggleChanged {

    public final SettingsFragment fragment;

    public LoginByFingerprintToggle(SettingsFragment fragment) {
        // OnToggleChanged is an inner class of SettingsFragment, so the fragment must be given as
        // its enclosing instance.
        fragment.super(null);
        this.fragment = fragment;
    }

    @Override
    public void onChanged(boolean newState) {
        // Turning the switch on does nothing here; the password is only stored at the next login.
        if (!newState) {
            PinAttemptStore.getInstance().disableFingerprintLogin();
            TwoStatePreference withPin = fragment.findPreference("preference_allow_login_by_fingerprint_with_pin");
            // findPreference gives null when the screen has no such preference.
            if (withPin != null) {
                withPin.setChecked(false);
            }
        }
    }
}
