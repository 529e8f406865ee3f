package unnamed;

import com.Privivel.R;

import java.util.Objects;

import javax.crypto.Cipher;

public class BiometricCallback extends AuthenticationCallbackBase {

    public final LockScreenFragment fragment;

    public BiometricCallback(LockScreenFragment fragment) {
        super(2);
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
        Objects.toString(errString);
        CertificatePolicy.getInstance().showMessage(fragment.requireContext().getString(R.string.Alert_BiometricAuthenticationError, errString), 0);
        fragment.onPinAttempt(true);
    }

    /**
     * Success only clears the attempt counter; the cipher is not used here.
     */
    @Override
    public void onAuthenticationSucceeded(int result, Cipher cipher) {

        fragment.resetAttempts();
    }
}
