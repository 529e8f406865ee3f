package unnamed;

import com.brisarex.tt.TeamTalkManager;

import javax.crypto.Cipher;

/**
 * Ends the fingerprint prompt shown before a password change while fingerprint login is on: the
 * new password is encrypted with the cipher of a new key and kept, with its IV, until the server
 * confirms the change (ChangePasswordFragment then stores both); then the change is sent. If the
 * prompt fails, fingerprint login is turned off and the change is sent all the same.
 */
public class BiometricSuccessCallback extends BiometricPromptHelper.Callback {
    public final ChangePasswordFragment fragment;

    public BiometricSuccessCallback(ChangePasswordFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public void onFailed() {
        // The prompt stays open for another try.
    }

    @Override
    public void onError(int errorCode, CharSequence errString) {
        ChangePasswordFragment.onBiometricLoginDeactivated(fragment);
        changePassword();
    }

    @Override
    public void onSucceeded(int authenticationType, Cipher cipher) {
        // A null cipher means the prompt ran without a key, so the change is sent with nothing
        // kept.
        if (cipher != null) {
            try {
                // The IV is read from the cipher because none was supplied at init; decrypting
                // later needs it.
                fragment.pendingKeyData = cipher.doFinal(HashUtils.stringToBytes(fragment.newPassword));
                fragment.pendingSaltData = cipher.getIV();
            } catch (Exception e) {
                // Both are cleared together so no half-written pair is stored. Fingerprint login
                // goes off, but the change is still sent.
                fragment.pendingKeyData = null;
                fragment.pendingSaltData = null;
                ChangePasswordFragment.onBiometricLoginDeactivated(fragment);
            }
        }
        changePassword();
    }

    public final void changePassword() {
        TeamTalkManager.getInstance().core.changePassword(fragment.oldPassword, fragment.newPassword);
        fragment.setProgressVisible(true);
    }
}
