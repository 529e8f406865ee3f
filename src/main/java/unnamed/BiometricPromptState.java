package unnamed;

import android.os.CancellationSignal;

import androidx.biometric.BiometricPrompt;

import java.util.concurrent.Executor;

/**
 * What a biometric prompt knows while it runs: the client's callback and how it may authenticate,
 * the pending button press and messages its observers read and reset, and the state of the
 * fingerprint dialog on older devices.
 */
public class BiometricPromptState {
    /** Allowed authenticator types, a mask of BiometricManager.Authenticators values. */
    public int allowedAuthenticators;
    public CharSequence title;
    public CharSequence description;
    public CharSequence negativeButtonText;

    /**
     * Both must be set for errors to reach the client; sendErrorToClient drops errors otherwise.
     */
    public Executor clientExecutor;
    public BiometricPrompt.AuthenticationCallback clientCallback;
    /**
     * A cancelled signal stays cancelled, and this one is never replaced, so it serves one
     * authentication only.
     */
    public final CancellationSignal cancellationSignal = new CancellationSignal();

    /** Who cancelled the authentication, one of the BiometricPromptFragment.CANCELED_FROM_ values. */
    public int canceledFrom;
    /** Once set, a fingerprint error closes the dialog at once instead of showing it first. */
    public boolean fingerprintDialogDismissedInstantly;
    /**
     * Set when the negative button is pressed, for an observer to act on and then clear.
     */
    public boolean negativeButtonPressPending;
    /** 0 hidden, 1 showing a help message, 2 showing an error, as the fingerprint dialog draws it. */
    public int fingerprintDialogState;
    public CharSequence fingerprintDialogHelpMessage;
    public CharSequence authenticationHelpMessage;

    public CharSequence getNegativeButtonText() {
        return negativeButtonText;
    }

    public int getAllowedAuthenticators() {
        return allowedAuthenticators;
    }

    public void setNegativeButtonPressPending(boolean pending) {
        negativeButtonPressPending = pending;
    }

    public void setAuthenticationHelpMessage(CharSequence message) {
        authenticationHelpMessage = message;
    }

    /** The last authentication error, kept until its observer has handled it and cleared it. */
    public AuthResult authenticationError;

    public void setAuthenticationError(AuthResult error) {
        authenticationError = error;
    }
}
