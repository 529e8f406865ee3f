/*
 * When run, clears fingerprintDialogDismissedInstantly on the view model of the given biometric
 * prompt fragment.
 */
package unnamed;

public class ResetFlagTask implements Runnable
{
    public final BiometricPromptFragment fragment;

    public ResetFlagTask(BiometricPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.viewModel.fingerprintDialogDismissedInstantly = false;
    }
}
