/*
 * Settings toggle handler that resets PinAttemptStore's lock flag whenever the toggle turns off;
 * turning it on does nothing.
 */
package unnamed;

public class SettingsToggleListener extends SettingsFragment.OnToggleChanged {

    public SettingsToggleListener(SettingsFragment settingsFragment) {
        // The superclass is an inner class, so this call supplies settingsFragment as its
        // enclosing instance.
        settingsFragment.super(null);
    }

    @Override
    public void onChanged(boolean value) {
        if (!value) {
            PinAttemptStore.getInstance().resetLockFlag();
        }
    }

}
