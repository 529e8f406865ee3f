/*
 * Receives help-message updates for a biometric prompt: non-null text appears as the fingerprint
 * error message only while the fingerprint dialog is in use, and then the view model's message is
 * cleared.
 */
package unnamed;

public class HelpTextObserver implements ResultCallback3 {

    public final BiometricPromptFragment promptFragment;


    public HelpTextObserver(BiometricPromptFragment promptFragment) {
        this.promptFragment = promptFragment;
    }

    @Override
    public void accept(Object obj) {
        CharSequence charSequence = (CharSequence) obj;
        if (charSequence != null) {
            BiometricPromptFragment fragment = this.promptFragment;
            if (fragment.isUsingFingerprintDialog()) {
                fragment.showFingerprintErrorMessage(charSequence);
            }
            // Clearing marks the message as handled; if the null value comes back here, the null
            // check ignores it.
            this.promptFragment.viewModel.setAuthenticationHelpMessage(null);
        }
    }
}
