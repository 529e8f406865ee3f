package unnamed;

import androidx.biometric.BiometricPrompt;

import com.Privivel.R;

import java.util.Objects;

public class BiometricCallback extends BiometricPrompt.AuthenticationCallback {

    public final LockScreenFragment fragment;

    public BiometricCallback(LockScreenFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onAuthenticationFailed() {
    }

    /**
     * Shows the error text to the user, then records the attempt as a PIN attempt.
     */
    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // The prompt reports its negative button ("Use PIN") as an error; it only leaves the
        // keypad for the PIN.
        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            return;
        }
        Objects.toString(errString);
        CertificatePolicy.getInstance().showToast(fragment.requireContext().getString(R.string.Alert_BiometricAuthenticationError, errString), 0);
        fragment.onPinAttempt(true);
    }

    /**
     * Success only clears the attempt counter; the result's crypto object is not used here.
     */
    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {

        fragment.resetAttempts();
    }
}
