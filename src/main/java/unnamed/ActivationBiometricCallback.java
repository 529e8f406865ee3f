package unnamed;

import android.widget.Toast;

import com.Privivel.R;
import com.Privivel.ui.AuthorizationActivity;

import javax.crypto.Cipher;

/**
 * Ends the prompt that turns fingerprint login on while signing in: a recognised finger unlocks a
 * cipher of a new key, the entered password is stored encrypted with it (with its IV) for later
 * fingerprint logins, and the login goes on with the password. If the prompt fails the login goes
 * on with the password alone.
 */
public class ActivationBiometricCallback extends BiometricPromptHelper.Callback {
    public final AuthorizationActivity activity;

    public ActivationBiometricCallback(AuthorizationActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        // The prompt stays open for another try.
    }

    @Override
    public void onError(int errorCode, CharSequence errString) {
        CertificatePolicy.getInstance().showToast(activity.getResources()
                .getString(R.string.Alert_BiometricAuthenticationError, errString), Toast.LENGTH_SHORT);
        // A prompt error still lets the login go on, using the typed password alone.
        activity.loginWithPassword(activity.password);
    }

    @Override
    public void onSucceeded(int authenticationType, Cipher cipher) {
        if (cipher != null) {
            try {
                // Encrypts the typed password with the cipher the recognised finger unlocked.
                byte[] encrypted = cipher.doFinal(HashUtils.stringToBytes(activity.password));
                PreferenceStore.getInstance().write(Preferences.getKey("eKc9H9GS3k"), encrypted);
                // The IV is stored next to the ciphertext because decrypting it later needs the
                // same IV with the key.
                PreferenceStore.getInstance().write(Preferences.getKey("5fC2HsswM8"), cipher.getIV());
            } catch (Exception e) {
                // Nothing is stored, so the next login asks for the password again.
                PinAttemptStore.getInstance().removeStoredCredentials();
            }
        }
        // The login goes on whether or not storing worked. A null cipher stores nothing.
        activity.loginWithPassword(activity.password);
    }
}
