/*
 * Reacts to a Boolean observed for the biometric fragment. On true it either hands the press to
 * the fragment's device-credential handling, or reports error 13 with the negative button text (or
 * the default message), dismisses and cancels; it then clears the pending press. False does
 * nothing, and null throws when unboxed.
 */
package unnamed;

public class BiometricAuthObserver implements ResultCallback3 {

    public final BiometricPromptFragment fragment;

    public BiometricAuthObserver(BiometricPromptFragment biometricFragment) {
        fragment = biometricFragment;
    }

    @Override
    public void accept(Object turnedOn) {
        if ((Boolean) turnedOn) {
            if (fragment.isManagingDeviceCredentialButton()) {
                fragment.onDeviceCredentialButtonPressed();
            } else {
                CharSequence errorText = fragment.viewModel.getNegativeButtonText();
                if (errorText == null) {
                    errorText = fragment.getString(androidx.biometric.R.string.default_error_msg);
                }
                fragment.sendErrorToClient(13, errorText);
                fragment.dismiss();
                fragment.cancelAuthentication(2);
            }
            fragment.viewModel.setNegativeButtonPressPending(false);
        }
    }
}
