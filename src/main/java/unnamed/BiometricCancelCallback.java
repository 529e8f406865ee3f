package unnamed;

import android.view.View;

import com.brisarex.tt.TeamTalkManager;

/**
 * The "don't use biometrics" button, or a cancel, of the fingerprint prompt shown before a password
 * change: fingerprint login is turned off (its stored password would be the old one) and the change
 * is sent without it.
 */
public class BiometricCancelCallback implements View.OnClickListener {
    public final ChangePasswordFragment fragment;

    public BiometricCancelCallback(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChangePasswordFragment.onBiometricLoginDeactivated(fragment);
        // Unlike BiometricSuccessCallback.onSucceeded, nothing of the new password is encrypted
        // here. The same old and new passwords are sent either way.
        TeamTalkManager.getInstance().core.changePassword(fragment.oldPassword, fragment.newPassword);
        fragment.setProgressVisible(true);
    }
}
