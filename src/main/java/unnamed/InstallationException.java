package unnamed;

/**
 * Registering or refreshing the installation failed; code tells why.
 */
public class InstallationException extends Exception {
    /** The server refused the registration or token (the app's Firebase settings are wrong). */
    public static final int BAD_CONFIG = 1;
    /** The server could not be reached or failed; try again later. */
    public static final int UNAVAILABLE = 2;
    /** Too many requests; try again later. */
    public static final int TOO_MANY_REQUESTS = 3;

    public final int code;

    public InstallationException(int code) {
        // messageFor is static, so it can be called before the code field is set.
        super(messageFor(code));
        this.code = code;
    }

    public static String messageFor(int code) {
        switch (code) {
            case BAD_CONFIG:
                return "Firebase Installations failed; check the app's Firebase API key, app id and project id.";
            case TOO_MANY_REQUESTS:
                return "Firebase Installations received too many requests; try again later.";
            // UNAVAILABLE and any unknown code share this message.
            default:
                return "Firebase Installations service is unavailable; try again later.";
        }
    }
}
