package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.Privivel.R;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The app's fingerprint prompt (androidx BiometricPrompt), optionally bound to an AES key of the
 * Android key store: with a key name, a successful scan unlocks a cipher for that key and hands it
 * to the callback. With createKey a new key is made and the cipher encrypts (its IV is then kept
 * next to the encrypted data); otherwise the cipher decrypts with the stored key and IV.
 * The negative button and a cancel by the user go to their listeners, every other error to the
 * callback.
 */
public class BiometricPromptHelper {

    /**
     * What the prompt reports.
     */
    public abstract static class Callback {

        /**
         * The argument is not used.
         */
        public Callback(int type) {
        }

        /**
         * A scan was not recognised; the prompt stays open.
         */
        public abstract void onFailed();

        /**
         * The prompt ended with an error (a BiometricPrompt.ERROR_* code and its text).
         */
        public abstract void onError(int errorCode, CharSequence errString);

        /**
         * The user was recognised; cipher is the unlocked cipher, or null without a key.
         */
        public abstract void onSucceeded(int authenticationType, Cipher cipher);

        /**
         * The stored key can't be used any more (e.g. a fingerprint was added), so what it
         * encrypted is lost. Reported as an error unless handled.
         */
        public void onKeyInvalidated(String error) {
            onError(BiometricPrompt.ERROR_VENDOR, error);
        }
    }

    public static class Builder {
        public final FragmentActivity activity;
        public final Fragment fragment;
        public final Context context;

        /** BiometricManager.Authenticators mask; 15 is BIOMETRIC_STRONG, which a key needs. */
        public int authenticators = 15;
        public Callback callback;
        /** Key store alias of the key; null for a prompt without a key. */
        public String keyName;
        /**
         * AES key length in bits; only used when createKey makes a new key.
         */
        public int keySize = 256;
        /** The IV the data to decrypt was encrypted with. */
        public byte[] iv;
        /**
         * True: make a new key and encrypt, and the caller keeps cipher.getIV(). False: decrypt
         * with the stored key and iv.
         */
        public boolean createKey;
        /**
         * String resource ids; 0 means the default title, the default cancel text, or no subtitle.
         */
        public int titleId;
        public int subtitleId;
        public int negativeButtonTextId;
        /**
         * Called with a null view. Without these listeners, the negative button and a user cancel
         * reach callback.onError like any other error.
         */
        public View.OnClickListener negativeButtonListener;
        public View.OnClickListener cancelListener;

        Builder(FragmentActivity activity, Fragment fragment, Context context) {
            this.activity = activity;
            this.fragment = fragment;
            this.context = context;
        }

        public BiometricPromptHelper build() {
            return new BiometricPromptHelper(this);
        }
    }

    /**
     * Exactly one of activity and fragment is set; show() builds the prompt on whichever is not
     * null.
     */
    public static Builder builder(FragmentActivity activity, Context context) {
        return new Builder(activity, null, context);
    }

    public static Builder builder(Fragment fragment, Context context) {
        return new Builder(null, fragment, context);
    }

    public final Builder params;

    public BiometricPromptHelper(Builder params) {
        this.params = params;
    }

    /**
     * Opens the prompt. When the key can't be prepared the prompt is not shown and the callback
     * hears why.
     */
    public void show() {
        Builder p = params;
        Cipher cipher = null;
        if (p.keyName != null) {
            try {
                // The key is prepared before the prompt so the prompt can unlock this cipher.
                // Failures here go to callback, which must then be set.
                cipher = p.createKey ? newEncryptCipher() : storedKeyDecryptCipher();
            } catch (KeyPermanentlyInvalidatedException e) {
                // String.valueOf turns a null message into "null" instead of passing null on.
                p.callback.onKeyInvalidated(String.valueOf(e.getMessage()));
                return;
            } catch (GeneralSecurityException | java.io.IOException | RuntimeException e) {
                // Any other key store or cipher failure is reported as unavailable hardware.
                p.callback.onError(BiometricPrompt.ERROR_HW_UNAVAILABLE, String.valueOf(e.getMessage()));
                return;
            }
            // Only the decrypt path gives null (no key under keyName, or no IV); that is reported
            // like an invalidated key.
            if (cipher == null) {
                p.callback.onKeyInvalidated("no key stored under this name");
                return;
            }
        }

        BiometricPrompt.PromptInfo.Builder info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(p.context.getString(p.titleId != 0 ? p.titleId : R.string.Biometric_DefaultTitle))
                .setAllowedAuthenticators(p.authenticators);
        // A prompt that also allows the device credential shows that choice instead of a
        // negative button.
        if ((p.authenticators & BiometricManager.Authenticators.DEVICE_CREDENTIAL) == 0) {
            info.setNegativeButtonText(p.context.getString(p.negativeButtonTextId != 0 ? p.negativeButtonTextId : R.string.Button_Cancel));
        }
        if (p.subtitleId != 0) {
            info.setSubtitle(p.context.getString(p.subtitleId));
        }

        final Cipher promptCipher = cipher;
        BiometricPrompt.AuthenticationCallback listener = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // params is the same Builder as p, so these listeners are the ones given to the
                // builder.
                if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON && params.negativeButtonListener != null) {
                    params.negativeButtonListener.onClick(null);
                } else if (errorCode == BiometricPrompt.ERROR_USER_CANCELED && params.cancelListener != null) {
                    params.cancelListener.onClick(null);
                } else if (params.callback != null) {
                    params.callback.onError(errorCode, errString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                // The result carries the crypto object the prompt was given; the cipher handed to
                // the prompt is the same one, now unlocked.
                BiometricPrompt.CryptoObject crypto = result.getCryptoObject();
                if (params.callback == null) {
                    return;
                }
                params.callback.onSucceeded(result.getAuthenticationType(),
                        crypto != null && crypto.getCipher() != null ? crypto.getCipher() : promptCipher);
            }

            @Override
            public void onAuthenticationFailed() {
                if (params.callback != null) {
                    params.callback.onFailed();
                }
            }
        };
        // The activity is used when both are set.
        BiometricPrompt prompt = p.activity != null
                ? new BiometricPrompt(p.activity, listener)
                : new BiometricPrompt(p.fragment, listener);
        // Without a key name there is no crypto object, and onSucceeded gets null.
        if (cipher != null) {
            prompt.authenticate(info.build(), new BiometricPrompt.CryptoObject(cipher));
        } else {
            prompt.authenticate(info.build());
        }
    }

    /**
     * Replaces the key under keyName with a new one that only a recognised user can use, and
     * returns a cipher that encrypts with it.
     */
    public final Cipher newEncryptCipher() throws GeneralSecurityException {
        // Generating under an existing alias replaces that key, so anything encrypted with the old
        // key can no longer be decrypted.
        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(params.keyName,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setKeySize(params.keySize)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build();
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(spec);
        SecretKey key = generator.generateKey();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // No IV is given, so the key store picks a random one; the caller must read it with
        // getIV() to decrypt later.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher;
    }

    /**
     * A cipher that decrypts with the key under keyName and the stored IV, or null when there is
     * no such key or no IV.
     */
    public final Cipher storedKeyDecryptCipher() throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store must be loaded before use and takes no stream or password.
        keyStore.load(null);
        // A missing alias gives null.
        SecretKey key = (SecretKey) keyStore.getKey(params.keyName, null);
        if (key == null || params.iv == null || params.iv.length == 0) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // Throws KeyPermanentlyInvalidatedException once a fingerprint has been enrolled after the
        // key was made, because the key was built with setInvalidatedByBiometricEnrollment(true).
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(params.iv));
        return cipher;
    }
}
