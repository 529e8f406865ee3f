/*
 * Stores byte arrays in a private SharedPreferences file named "storage", encrypted with
 * AES/CBC/PKCS7 under a 256-bit key held in the Android keystore. The constructor loads or creates
 * that key once; write and read then use it together with a random IV saved beside each
 * ciphertext. Caller keys are hashed before use: the ciphertext is stored under the hash of the
 * key, and its IV under the hash of that hash. Every keystore or cipher exception is caught, so
 * callers see only false from write or an empty array from read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * A wrapper around SharedPreferences that stores data encrypted with an AES key kept in the
 * Android keystore.
 */
public class PreferenceStore {

    private static final String STORAGE_NAME = "storage";

    private static final String AES_KEY_ALIAS = "aesKeyAlias";
    /**
     * volatile makes a fully constructed instance visible to other threads in the double-checked
     * getInstance.
     */
    public static volatile PreferenceStore instance = null;

    public SharedPreferences preferences = null;

    public SecretKey secretKey = null;

    public PreferenceStore() {
        // Constructing again once instance is set throws; a direct call before that point is not
        // blocked.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance "
                    + "of this class.");
        }

        // The context comes from the application's context holder.
        Context context = AppContextHolder.getInstance().context;
        preferences = context.getSharedPreferences(STORAGE_NAME, 0);

        // Stays false if the keystore cannot be loaded, which leads to an attempt to generate the
        // key.
        boolean isAesKeyAvailable = false;

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            isAesKeyAvailable = keyStore.containsAlias(AES_KEY_ALIAS);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException e) {}

        if (!isAesKeyAvailable) {
            Charset charset = HashUtils.ISO_8859_1;
            int keyPurposes = KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT;
            String encryptionBlockMode = KeyProperties.BLOCK_MODE_CBC;
            String encryptionPadding = KeyProperties.ENCRYPTION_PADDING_PKCS7;
            // The generated key is limited to the CBC mode and PKCS7 padding that write and read
            // use.
            int encryptionKeySize = 256;

            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(AES_KEY_ALIAS, keyPurposes)
                    .setBlockModes(encryptionBlockMode)
                    .setEncryptionPaddings(encryptionPadding)
                    .setKeySize(encryptionKeySize)
                    .build();

            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                generator.init(spec);
                // generateKey stores the key in the keystore under the alias. The returned object
                // is not kept; the key is loaded again below.
                generator.generateKey();
            } catch (NoSuchAlgorithmException | NoSuchProviderException |
                    InvalidAlgorithmParameterException e) {}
        }

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // If generation or loading failed, secretKey stays null, so write returns false and
            // read returns an empty array.
            secretKey = (SecretKey) keyStore.getKey(AES_KEY_ALIAS, null);
        } catch (KeyStoreException | IOException | NoSuchAlgorithmException |
                CertificateException | UnrecoverableKeyException e) {}
    }

    /**
     * Returns the single instance of PreferenceStore.
     */
    public static PreferenceStore getInstance() {
        // The unsynchronized check skips locking once the instance exists. The second check,
        // inside the lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }

        return instance;
    }

    /**
     * Encrypts the given data and writes it to the preferences.
     *
     * @param key  The key for referencing the bytes.
     * @param data The unencrypted data to store.
     * @return Whether the data was encrypted and written.
     */
    public boolean write(String key, byte[] data) {
        // The caller's key is never stored as given, only as transformed by
        // HashUtils.sha256Base64.
        key = HashUtils.sha256Base64(key);
        byte[] ciphertext = null;
        byte[] iv = null;
        SecretKey aesKey = secretKey;

        if (aesKey != null) {
            Charset charset = HashUtils.ISO_8859_1;
            String encryptionTransform = "AES/CBC/PKCS7Padding";
            Cipher cipher;

            try {
                cipher = Cipher.getInstance(encryptionTransform);
                // Initializing for encryption without an IV lets the cipher pick one. It is read
                // back with getIV and must be saved so the data can be decrypted later.
                cipher.init(Cipher.ENCRYPT_MODE, aesKey);
                ciphertext = cipher.doFinal(data);
                if (ciphertext != null) {
                    iv = cipher.getIV();
                }
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                    IllegalBlockSizeException | BadPaddingException e) {}
        }

        ValuePair encData = null;

        if (ciphertext != null) {
            encData = new ValuePair(ciphertext, iv);
        }

        // A missing key or any cipher failure leaves ciphertext null, and nothing is written.
        if (encData == null) {
            return false;
        }

        String b64CipherText = Base64.encodeToString((byte[]) encData.first, Base64.NO_WRAP);
        String b64Iv = Base64.encodeToString((byte[]) encData.second, Base64.NO_WRAP);

        // The IV key hashes the already hashed key, which matches how read and remove derive it.
        String ivKey = HashUtils.sha256Base64(key);

        if (preferences != null) {
            // apply writes asynchronously, and the two values go in separate edits, so they are
            // not committed as one unit.
            preferences.edit().putString(key, b64CipherText).apply();
        }

        if (preferences != null) {
            preferences.edit().putString(ivKey, b64Iv).apply();
        }
        // True only when both edits were queued; a null preferences field means nothing was
        // stored.
        return preferences != null;
    }

    /**
     * Reads and decrypts data from the preferences. If the data cannot be found or cannot be
     * decrypted, an empty byte array will be returned.
     *
     * @param key The key referencing the bytes.
     * @return The unencrypted data.
     */
    public byte[] read(String key) {
        // This empty array is returned for a missing entry, a missing key or a failed decryption.
        byte[] plaintext = new byte[0];
        key = HashUtils.sha256Base64(key);
        String ivKey = HashUtils.sha256Base64(key);

        String b64CipherText = preferences != null ?
                preferences.getString(key, "") :
                null;

        // An empty string is the getString default, so a key that was never written returns the
        // empty array here.
        if (b64CipherText == null || "".equals(b64CipherText)) {
            return plaintext;
        }

        byte[] ciphertext = Base64.decode(b64CipherText, Base64.NO_WRAP);

        String b64ivKey = preferences != null ?
                preferences.getString(ivKey, "") :
                null;

        byte[] iv = Base64.decode(b64ivKey, Base64.NO_WRAP);

        if (ciphertext != null) {
            byte[] plainbytes = new byte[0];
            SecretKey aesKey = secretKey;

            if (aesKey == null) {
                return plainbytes;
            }

            Charset charset = HashUtils.ISO_8859_1;
            String encryptionTransform = "AES/CBC/PKCS7Padding";
            Cipher cipher;

            try {
                cipher = Cipher.getInstance(encryptionTransform);
                // The IV saved by write is passed explicitly, because CBC decryption needs the
                // same IV that was used to encrypt.
                cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(iv));
                plainbytes = cipher.doFinal(ciphertext);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                    IllegalBlockSizeException | BadPaddingException |
                    InvalidAlgorithmParameterException e) {
                // A failure sets null, so the empty plaintext from above is returned instead.
                plainbytes = null;
            }

            if (plainbytes != null) {
                plaintext = plainbytes;
            }
        }

        return plaintext;
    }

    /**
     * Removes the data from the preferences.
     *
     * @param key The key referencing the bytes.
     */
    public void remove(String key) {
        // Without preferences there is nothing to remove, and the call does nothing.
        if (preferences != null) {
            key = HashUtils.sha256Base64(key);
            String ivKey = HashUtils.sha256Base64(key);

            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.remove(key);
            prefsEditor.remove(ivKey);
            // commit writes synchronously, so both entries are removed in one edit by the time
            // this returns.
            prefsEditor.commit();
        }
    }
}
