package unnamed;

/**
 * Reports an authentication error to the prompt's client and closes the prompt; posted so the
 * fingerprint dialog can show the error first.
 */
public class Runnable1 implements Runnable {
    public final BiometricPromptFragment fragment;
    public final int errorCode;
    public final CharSequence errorMessage;

    public Runnable1(BiometricPromptFragment fragment, int errorCode, CharSequence errorMessage) {
        this.fragment = fragment;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // The client gets the error first, and only then is the prompt dismissed. Both happen when
        // the posted runnable runs.
        fragment.sendErrorToClient(errorCode, errorMessage);
        fragment.dismiss();
    }
}
