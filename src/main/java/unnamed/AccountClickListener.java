package unnamed;

import androidx.preference.Preference;

/**
 * A tap on the account row opens the user status picker (the row shows the own presence), kept
 * in the settings as the hidden row "preference_user_status".
 */
public class AccountClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public AccountClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Null when the hidden row isn't in the current preference screen; then the tap does
        // nothing.
        Preference statusPreference = fragment.findPreference("preference_user_status");
        if (statusPreference != null) {
            fragment.onDisplayPreferenceDialog(statusPreference);
        }
        // True marks the click as handled, so the preference's default handling doesn't run.
        return true;
    }
}
