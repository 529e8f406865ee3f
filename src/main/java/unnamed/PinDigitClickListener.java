package unnamed;

import android.content.Context;
import android.view.View;

import androidx.biometric.BiometricPrompt;

import com.Privivel.R;

/**
 * The one listener of every key on the lock screen keypad. Digits add to the PIN; the sixth digit
 * has the PIN checked (LockPinVerifier) once the last placeholder is on screen. Backspace removes
 * the last digit, the biometrics key opens the fingerprint prompt again, logout logs out and the
 * reject key refuses the call.
 */
public class PinDigitClickListener implements View.OnClickListener {

    /** Delay before a complete PIN is checked, so its sixth placeholder shows first. */
    public static final long VERIFY_DELAY_MS = 200;

    public final LockScreenFragment fragment;

    public PinDigitClickListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String digit = digitOf(id);
        if (digit != null) {
            // Keys pressed while a complete PIN waits for its check are ignored
            if (fragment.pin.length() >= 6)
                return;
            // Any earlier PIN error is cleared as soon as a new digit is entered.
            fragment.showPinError(false);
            LockScreenFragment.appendPinDigit(fragment, digit);
            fragment.clearPinView();
            // Runs once per PIN, at exactly the sixth digit; the check is posted after the delay
            // so the sixth placeholder shows first.
            if (fragment.pin.length() == 6)
                fragment.mainHandler.postDelayed(new LockPinVerifier(fragment), VERIFY_DELAY_MS);
        } else if (id == R.id.btnBackspace) {
            // An empty PIN has nothing to remove, and a complete PIN waiting for its check cannot
            // be edited.
            if (fragment.pin.length() > 0 && fragment.pin.length() < 6) {
                fragment.pin = fragment.pin.substring(0, fragment.pin.length() - 1);
                fragment.clearPinView();
            }
        } else if (id == R.id.btnBiometrics) {
            showBiometricPrompt();
        } else if (id == R.id.btnLogout) {
            // Logs out from any lock screen state, even with digits entered.
            ModeManager.getInstance().logout(null);
        } else if (id == R.id.btnReject) {
            // The reject key is handled by the same listener the lock screen uses for rejecting.
            new PinRejectClickListener(fragment).onClick(v);
        }
    }

    /** The digit a keypad key enters, or null for the other keys. */
    public static String digitOf(int id) {
        if (id == R.id.btn0) return "0";
        if (id == R.id.btn1) return "1";
        if (id == R.id.btn2) return "2";
        if (id == R.id.btn3) return "3";
        if (id == R.id.btn4) return "4";
        if (id == R.id.btn5) return "5";
        if (id == R.id.btn6) return "6";
        if (id == R.id.btn7) return "7";
        if (id == R.id.btn8) return "8";
        if (id == R.id.btn9) return "9";
        return null;
    }

    /**
     * Opens the fingerprint prompt as the lock screen does when shown, under the same conditions:
     * the device can authenticate and the user allowed fingerprint unlock.
     */
    public final void showBiometricPrompt() {
        Context appContext = AppContextHolder.getInstance().context;
        // The prompt below allows the same authenticators (15) checked here, so it opens only for
        // what the device can do.
        if (!BiometricUtils.canAuthenticate(appContext, 15)
                || !Preferences.getBoolean(appContext, "preference_allow_unlock_by_fingerprint", false))
            return;
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(fragment.getString(R.string.LockScreen_UseFingerprintToUnlockPrivivel))
                .setAllowedAuthenticators(15)
                .setNegativeButtonText(fragment.getString(R.string.Button_UsePin))
                .build();
        new BiometricPrompt(fragment, new BiometricCallback(fragment)).authenticate(promptInfo);
    }
}
