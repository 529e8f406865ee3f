/*
 * Runs the settings screen. It inflates the settings XML and sets switches and lists from stored
 * preferences, writing each change back. It also keeps the account entry's title, presence icon,
 * summary, enabled state and counter current. onViewCreated binds the preferences once. onResume
 * rechecks biometric support on every return and clears fingerprint switches and stored flags the
 * device can no longer back. onEvent refreshes parts of the account entry while
 * updateEventSubscriptions has the fragment registered.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import com.Privivel.enums.conference.ConnectionStatus;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.ui.components.PreferenceAccount;
import com.Privivel.ui.components.PreferenceBigSwitch;

import java.util.Objects;

public class SettingsFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preferences must be inflated here before findPreference in onViewCreated or onResume
        // can return them.
        addPreferencesFromResource(com.Privivel.R.xml.settings);
    }

    @Override
    public void updateEventSubscriptions(boolean subscribe) {
        // Keep the two id lists in step: an id added only to the register branch would stay
        // subscribed after the fragment unregisters.
        if (subscribe) {
            EventBus2.getInstance().register(this, 556, false);
            EventBus2.getInstance().register(this, 104, false);
            EventBus2.getInstance().register(this, 106, false);
            EventBus2.getInstance().register(this, 102, false);
            EventBus2.getInstance().register(this, 162, false);
            return;
        }
        EventBus2.getInstance().unregister(this, 556);
        EventBus2.getInstance().unregister(this, 104);
        EventBus2.getInstance().unregister(this, 106);
        EventBus2.getInstance().unregister(this, 102);
        EventBus2.getInstance().unregister(this, 162);
    }

    /**
     * Nothing happens when the account entry isn't on the screen; an empty display name falls back
     * to the account name just as a null one does.
     */
    public final void updateAccountTitle() {
        PreferenceAccount preferenceAccount = (PreferenceAccount) findPreference("preference_account");
        if (preferenceAccount != null) {
            String title = AppContext.getInstance().displayName;

            if (title == null || title.equals("")) {
                title = AppContext.getInstance().getAccountName();
            }
            preferenceAccount.setTitle(title);
        }
    }

    public final void updateAccountStatus(int passwordExpiryDays) {
        PreferenceAccount preferenceAccount = (PreferenceAccount) findPreference("preference_account");
        if (preferenceAccount != null) {
            // Only a 0 or 1 flag reaches the counter: a password that expires in some days, or has
            // expired (0), gives 1; -1 means no expiry is pending.
            preferenceAccount.setCounter(passwordExpiryDays >= 0 ? 1 : 0);
        }
    }

    /**
     * The switch starts from the stored boolean, or defaultValue when none is stored. Each toggle
     * stores the new value under the same key, then calls listener if one was given. The change is
     * always accepted by returning true; a non-Boolean value is accepted without being stored.
     */
    public final void bindSwitchPreference(final String key, final boolean defaultValue, final OnToggleChanged listener) {
        final TwoStatePreference preference = (TwoStatePreference) findPreference(key);
        if (preference != null) {
            preference.setChecked(Preferences.getBoolean(getContext(), key, defaultValue));
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (newValue instanceof Boolean) {
                        Preferences.putBoolean(SettingsFragment.this.getContext(), key, (Boolean)newValue);
                        if (listener != null)
                            listener.onChanged((boolean)newValue);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The entry shown is the one whose value equals the stored string, or defaultValue when none
     * is stored. findIndexOfValue gives -1 when no entry value matches.
     */
    public final void bindListPreference(final String key, final String defaultValue) {
        final ListPreference pref = (ListPreference) findPreference(key);
        if (pref != null) {
            final String v = Preferences.getString(getContext(), key, defaultValue);
            final int index = pref.findIndexOfValue(v);
            pref.setValueIndex(index);
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object o) {
                    // Only a String change is stored and accepted; any other type is rejected by
                    // returning false, which leaves the list unchanged.
                    if (o instanceof String) {
                        Preferences.putString(SettingsFragment.this.getContext(), key, (String)o);
                        final int index = pref.findIndexOfValue(v);
                        pref.setValueIndex(index);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onEvent(int id, Bundle args) {
        // 556 refreshes presence; 104, 106 and 102 refresh the title and mode flag; 162 reads the
        // password's days to expiry from the bundle.
        if (id != 556) {
            if (id != 104 && id != 106 && id != 102) {
                if (id == 162) {
                    // Bundle.getInt returns 0 for a missing key, and updateAccountStatus turns 0
                    // into a counter of 1.
                    updateAccountStatus(args.getInt("100021"));
                }
            } else {
                updateAccountTitle();
                // The account entry is enabled only while ModeManager reports it available, the
                // same rule onViewCreated applies at startup.
                boolean isProfileMode = ModeManager.getInstance().isAvailable();
                PreferenceAccount preference = (PreferenceAccount) findPreference("preference_account");
                if (preference != null) {
                    preference.setEnabled(isProfileMode);
                }
            }
        } else {
            refreshAccountState();
        }
    }

    public final void refreshAccountState() {
        PreferenceAccount preferenceAccount = (PreferenceAccount) findPreference("preference_account");
        if (preferenceAccount != null) {
            // Icon and summary both come from ModeManager's current presence status; the icon is
            // asked for as an online PttUser, with the last flag false.
            preferenceAccount.setIconBackgroundRes(UiHelper.getPresenceIconRes(ContactType.PttUser, ConnectionStatus.Online, ModeManager.getInstance().presenceStatus, false));
            preferenceAccount.setSummary(ResourceUtils.getStatusText(AppContextHolder.getInstance().context, ModeManager.getInstance().presenceStatus));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presence may have changed while the screen was hidden, so the account entry is refreshed
        // on every resume.
        SettingsFragment.this.refreshAccountState();
        PinAttemptStore.getInstance().updateRecentsCount();
        // Both flags come from the same canAuthenticate call with 15, so the unlock switch and
        // both login switches are always enabled or disabled together.
        final boolean canEnrollSystemFingerPrint = BiometricUtils.canAuthenticate(getContext(), 15);
        boolean showBiometricUi = BiometricUtils.canAuthenticate(getContext(), 15);
        SwitchPreferenceCompat fingerPreference = (SwitchPreferenceCompat) findPreference("preference_allow_unlock_by_fingerprint");
        // A switch the device can't support is disabled and unchecked, so it never shows as on
        // while it can't be used.
        if (fingerPreference != null) {
            fingerPreference.setEnabled(canEnrollSystemFingerPrint);
            if(!canEnrollSystemFingerPrint) {
                fingerPreference.setChecked(false);
            }
        }
        fingerPreference = (SwitchPreferenceCompat) findPreference("preference_allow_login_by_fingerprint");
        if (fingerPreference != null) {
            fingerPreference.setEnabled(showBiometricUi);
            if (!showBiometricUi) {
                fingerPreference.setChecked(false);
            }
        }
        fingerPreference = (SwitchPreferenceCompat) findPreference("preference_allow_login_by_fingerprint_with_pin");
        if (fingerPreference != null) {
            fingerPreference.setEnabled(showBiometricUi);
            if (!showBiometricUi) {
                fingerPreference.setChecked(false);
            }
        }
        // setChecked above doesn't call the change listeners bound in onViewCreated, so the stored
        // flags are read and cleared separately here.
        boolean isAllowedToFingerprint = Preferences.getBoolean(AppContextHolder.getInstance().context, "preference_allow_unlock_by_fingerprint", false);
        boolean isAllowedToFingerprintLogin = Preferences.getBoolean(AppContextHolder.getInstance().context, "preference_allow_login_by_fingerprint", false);
        // The stored unlock flag is cleared directly, while the login flag is cleared through
        // PinAttemptStore.disableFingerprintLogin; each is touched only when it was on and
        // biometrics are unavailable.
        if(!canEnrollSystemFingerPrint && isAllowedToFingerprint) {
            Objects.requireNonNull(PinAttemptStore.getInstance());
            Preferences.putBoolean(AppContextHolder.getInstance().context, "preference_allow_unlock_by_fingerprint", false);
        }
        if(!showBiometricUi && isAllowedToFingerprintLogin) {
            PinAttemptStore.getInstance().disableFingerprintLogin();
        }
        // When no value is stored, -1 is used, and updateAccountStatus sets the counter to 0.
        updateAccountStatus(Preferences.getInt(AppContextHolder.getInstance().context, "baCCrez1qpd7", -1));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceAccount preferenceAccount = (PreferenceAccount) findPreference("preference_account");
        if (preferenceAccount != null) {
            // The initials come from the account name, not the display name that
            // updateAccountTitle may put in the title.
            preferenceAccount.setIconText(MonogramHelper.getInitials(AppContext.getInstance().getAccountName()));
            preferenceAccount.setOnPreferenceClickListener(new AccountClickListener(this));
        }
        updateAccountTitle();
        boolean isProfileMode = ModeManager.getInstance().isAvailable();
        PreferenceAccount preference = (PreferenceAccount) findPreference("preference_account");
        if (preference != null) {
            preference.setEnabled(isProfileMode);
        }
        PreferenceBigSwitch pbs = (PreferenceBigSwitch) findPreference("preference_themeswitcher");
        if (pbs != null) {
            // The left button is labeled with the dark theme string and the right with the light
            // one; each click goes to its own listener, which holds this fragment.
            pbs.setButtonTexts(getResources().getString(com.Privivel.R.string.Settings_Theme_ScopeBarDark), getResources().getString(com.Privivel.R.string.Settings_Theme_ScopeBarLight));
            LeftThemeButtonClickListener leftListener = new LeftThemeButtonClickListener(this);
            RightThemeButtonClickListener rightListener = new RightThemeButtonClickListener(this);
            pbs.leftClickListener = leftListener;
            pbs.rightClickListener = rightListener;
        }
        // Without biometric support the whole login-by-biometric category is hidden rather than
        // left disabled; only the plain login switch reports toggles, through
        // LoginByFingerprintToggle.
        if (BiometricUtils.isSupported(getContext(), 15)) {
            bindSwitchPreference("preference_allow_login_by_fingerprint", false, new LoginByFingerprintToggle(this));
            bindSwitchPreference("preference_allow_login_by_fingerprint_with_pin", false, null);
        } else {
            Preference categoryPreference = findPreference("category_login_by_biometric");
            if(categoryPreference != null)
                categoryPreference.setVisible(false);
        }

        // The call lock flag is reset to false each time the view is created, whatever value was
        // stored before.
        Preferences.putBoolean(getContext(), "preference_call_lock", false);

        if (BiometricUtils.isSupported(getContext(), 15)) {
            bindSwitchPreference("preference_allow_unlock_by_fingerprint", false, null);
        } else {
            Preference preference1 = findPreference("preference_allow_unlock_by_fingerprint");
            if(preference1 != null)
                preference1.setVisible(false);
        }

        SwitchPreferenceCompat lockOnLaunch = (SwitchPreferenceCompat) findPreference("preference_allow_lock_with_pin");
        // This switch is bound by hand rather than with bindSwitchPreference, so
        // LockWithPinChangeListener's return value decides whether a toggle is accepted.
        lockOnLaunch.setChecked(Preferences.getBoolean(getContext(), "preference_allow_lock_with_pin", false));
        lockOnLaunch.setOnPreferenceChangeListener(new LockWithPinChangeListener(this));

        // The default value strings 5 here and 1 for microphone sensitivity must match entry
        // values in their lists, or no entry is selected.
        bindListPreference("preference_timeToLock", "5");

        // Ring once stays visible when it is either allowed or licensed, and is hidden only when
        // neither holds.
        if (FeatureManager.getInstance().isRingOnceAllowed() || FeatureManager.getInstance().isRingOnceLicensed()) {
            bindSwitchPreference("preference_ring_once", false, null);
        } else {
            Preference ringOncePreference = findPreference("preference_ring_once");
            if (ringOncePreference != null)
                ringOncePreference.setVisible(false);
        }

        // The echo canceller defaults to on, and EchoCancellerToggle receives every new state
        // after it is stored.
        bindSwitchPreference("preference_echo_canceller", true, new EchoCancellerToggle(this));

        bindListPreference("preference_mic_sensitivity", "1");
        // A new sensitivity goes to the core together with the echo canceller setting, as the
        // echo canceller switch sends both.
        final ListPreference micSensitivity = (ListPreference) findPreference("preference_mic_sensitivity");
        if (micSensitivity != null) {
            // The wrap must follow bindListPreference: the listener captured here stores the
            // string, and with no listener set yet, store would be null and every change would
            // throw.
            final Preference.OnPreferenceChangeListener store = micSensitivity.getOnPreferenceChangeListener();
            micSensitivity.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean changed = store.onPreferenceChange(preference, newValue);
                    if (changed) {
                        // The echo canceller's stored state, default true, is sent again
                        // unchanged; a fresh toggle object is built for each accepted change.
                        new EchoCancellerToggle(SettingsFragment.this).onChanged(
                                Preferences.getBoolean(getContext(), "preference_echo_canceller", true));
                    }
                    return changed;
                }
            });
        }

        Preference bluetoothPreference = findPreference("preference_bluetoothLE");
        if (bluetoothPreference != null) {
            // Bluetooth LE gets only a click handler; no stored value is bound to it here.
            bluetoothPreference.setOnPreferenceClickListener(new BluetoothLeClickListener(this));
        }
    }

    /**
     * Callback passed to bindSwitchPreference, called with the switch's new state after that state
     * has been stored.
     */
    public abstract class OnToggleChanged {
        public OnToggleChanged(AccountClickListener listener) {}

        public abstract void onChanged(boolean newState);
    }
}
