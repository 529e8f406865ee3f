package unnamed;

/**
 * Gives the user agent string that names the app's libraries and their versions.
 */
public interface UserAgentSource {
    /**
     * Implementations build the string; nothing here caches or checks it.
     */
    String getUserAgent();
}
