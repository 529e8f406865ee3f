package unnamed;

/**
 * An error a biometric authentication ended with: its BiometricPrompt error code and message.
 */
public class AuthResult {
    /**
     * One of BiometricPrompt's error codes, with the message that came with it.
     */
    public final int errorCode;
    public final CharSequence errorMessage;

    public AuthResult(int errorCode, CharSequence errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
