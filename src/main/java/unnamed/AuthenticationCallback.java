/*
 * Declares the callbacks an authentication flow reports to: errors, failures, a cipher on crypto
 * success and help messages, plus posting work to an executor or handler and checking for
 * cancellation.
 */
package unnamed;

import javax.crypto.Cipher;

public abstract class AuthenticationCallback {

    /**
     * The int argument is ignored.
     */
    public AuthenticationCallback(int i) { }

    public abstract void onError(int errorCode, CharSequence errString);

    public abstract void onFailed();

    public abstract void onCryptoSucceeded(int cipherId, Cipher crypto);

    public abstract void postToExecutor(Runnable runnable);

    public abstract void postToHandler(Runnable runnable);

    public abstract boolean isCancelled();

    public void onHelp(@SuppressWarnings("unused") String helpMsgId) { }
}
