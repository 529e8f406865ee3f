package unnamed;

import android.view.View;

import com.Privivel.R;
import com.Privivel.ui.AppLockActivity;

/**
 * The one listener of every key of the app lock screen's keypad. Digits add to the PIN; with the
 * sixth digit the PIN is checked (PinVerifyTask) once its last placeholder is on screen.
 * Backspace removes the last digit, the biometrics key opens the fingerprint prompt again and
 * logout logs out.
 */
public class PinKeypadClickListener implements View.OnClickListener {

    /** Delay before a complete PIN is checked, so its sixth placeholder shows first. */
    public static final long VERIFY_DELAY_MS = 200;

    public final AppLockActivity activity;

    public PinKeypadClickListener(AppLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String digit = PinDigitClickListener.digitOf(id);
        if (digit != null) {
            // Keys pressed while a complete PIN waits for its check are ignored
            if (activity.pin.length() >= 6)
                return;
            // A new digit clears the error left by a previous wrong PIN.
            activity.showPinError(false);
            AppLockActivity.appendDigit(activity, digit);
            activity.updatePinDots();
            // The check is posted with a delay, so the sixth dot is drawn first.
            if (activity.pin.length() == 6)
                activity.mainHandler.postDelayed(new PinVerifyTask(activity), VERIFY_DELAY_MS);
        } else if (id == R.id.btnBackspace) {
            // Does nothing on an empty PIN, or while a full PIN waits for its check.
            if (activity.pin.length() > 0 && activity.pin.length() < 6) {
                activity.pin = activity.pin.substring(0, activity.pin.length() - 1);
                activity.updatePinDots();
            }
        } else if (id == R.id.btnBiometrics) {
            // The key does nothing unless biometric unlock is enabled.
            if (activity.isBiometricUnlockEnabled())
                activity.showBiometricPrompt();
        } else if (id == R.id.btnLogout) {
            // The lock activity is closed first, then logout runs.
            activity.finish();
            ModeManager.getInstance().logout(null);
        }
    }
}
