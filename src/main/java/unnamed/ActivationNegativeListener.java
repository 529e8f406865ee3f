package unnamed;

import android.view.View;

import com.Privivel.ui.AuthorizationActivity;

/**
 * The "don't use biometrics" button of the activation prompt: fingerprint login is turned off and
 * the login goes on with the entered password.
 */
public class ActivationNegativeListener implements View.OnClickListener {
    public final AuthorizationActivity activity;

    public ActivationNegativeListener(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Fingerprint login is turned off before the password login starts, whatever that login's
        // outcome.
        PinAttemptStore.getInstance().disableFingerprintLogin();
        activity.loginWithPassword(activity.password);
    }
}
