// Stand-in: the messenger's server, which can't be had here. A small in-memory server that the
// stand-in core (ShadowTeamTalkNativeI, ShadowTTSession) talks to: it holds the accounts and
// answers what the core sends it. The other side of a conversation or call is driven through its
// own methods, which the start and the tests call.
package com.brisarex.tt;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;

/**
 * The server's state. One instance serves the process; reset() empties it.
 */
public class StandInServer {

    /**
     * An account the server holds.
     */
    public static class Account {
        public final String address;
        public final String password;
        public final String displayName;
        /**
         * The secret handed to the device at login, with which it reconnects without the
         * password; null until the first login.
         */
        public byte[] reconnectSecret;
        public String sessionToken;
        public int presence;

        public Account(String address, String password, String displayName) {
            this.address = address;
            this.password = password;
            this.displayName = displayName;
        }
    }

    /**
     * The server's certificate and the root it is issued under, as the core shows them to the
     * user at login.
     */
    public static final String ROOT_CERTIFICATE =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBwjCCAWegAwIBAgIUa1PXvR4MNSpYjG0hDbNscptpLvkwCgYIKoZIzj0EAwIw\n" +
            "NTEZMBcGA1UEAwwQU3RhbmQtaW4gUm9vdCBDQTEYMBYGA1UECgwPU3RhbmQtaW4g\n" +
            "U2VydmVyMCAXDTI2MTIxNDAyMDY0NFoYDzIxMjYxMTIwMDIwNjQ0WjA1MRkwFwYD\n" +
            "VQQDDBBTdGFuZC1pbiBSb290IENBMRgwFgYDVQQKDA9TdGFuZC1pbiBTZXJ2ZXIw\n" +
            "WTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASO0ozSeA3jH7YY/wfGkA4vnijI4vq/\n" +
            "P1w3QsC279TF72/6gThi6//WHwaB0CdCaGiXLz02GLFvOjBS/C7qsxoao1MwUTAd\n" +
            "BgNVHQ4EFgQUDtCpYX0AWznyDwjKfaFYQo7UZzkwHwYDVR0jBBgwFoAUDtCpYX0A\n" +
            "WznyDwjKfaFYQo7UZzkwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNJADBG\n" +
            "AiEAj5+SzJg3yTpwU7pKs+5Vd1cj7pmkDrT/XlDnr811PHQCIQCZYOd12KTxOFKZ\n" +
            "rSgD9nF/3uYPYI3U7M0avSEUaJ2MjQ==\n" +
            "-----END CERTIFICATE-----\n";
    public static final String SERVER_CERTIFICATE =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIBZjCCAQwCFHjtlyqfrlJgX37oJ4N3IEQfbpzqMAoGCCqGSM49BAMCMDUxGTAX\n" +
            "BgNVBAMMEFN0YW5kLWluIFJvb3QgQ0ExGDAWBgNVBAoMD1N0YW5kLWluIFNlcnZl\n" +
            "cjAgFw0yNjEyMTQwMjA2NDRaGA8yMTI2MTEyMDAyMDY0NFowNDEYMBYGA1UEAwwP\n" +
            "c3RhbmQtaW4uc2VydmVyMRgwFgYDVQQKDA9TdGFuZC1pbiBTZXJ2ZXIwWTATBgcq\n" +
            "hkjOPQIBBggqhkjOPQMBBwNCAAR3GiJLfQjJa9alwr6mSbb0gvX0EAgxIrsHfFzd\n" +
            "AUrVvLepvcEGvbu62sHjDMycRBfX/0+YflmG65jbUXSwCbPJMAoGCCqGSM49BAMC\n" +
            "A0gAMEUCIHFQJpArqGqt/3cVRjF4fljPkn7JAwDxz1NHS2dSY34TAiEAsxctyMG4\n" +
            "J674rQh05m9OknvhdPotJCH/mx4dLTqhyhw=\n" +
            "-----END CERTIFICATE-----\n";

    public static StandInServer instance = new StandInServer();

    public final HashMap<String, Account> accounts = new HashMap<>();
    public final SecureRandom random = new SecureRandom();

    public static StandInServer get() {
        return instance;
    }

    /**
     * Starts over with a server that holds nothing.
     */
    public static void reset() {
        instance = new StandInServer();
    }

    public Account addAccount(String address, String password, String displayName) {
        Account account = new Account(address.toLowerCase(Locale.US), password, displayName);
        accounts.put(account.address, account);
        return account;
    }

    /**
     * The account for an address as the app writes it, "user@server" with an optional ":port".
     */
    public Account findAccount(String address) {
        if (address == null) {
            return null;
        }
        int port = address.indexOf(':');
        String key = (port >= 0 ? address.substring(0, port) : address).toLowerCase(Locale.US);
        return accounts.get(key);
    }

    public String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format(Locale.US, "%02x", b));
        }
        return text.toString();
    }
}
