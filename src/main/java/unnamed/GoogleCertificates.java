package unnamed;

/**
 * The certificates Google signs its own packages with: the release one and the debug one. The app
 * carries neither; they stay null until whoever knows them sets them.
 */
public final class GoogleCertificates {
    /**
     * Both stay null until assigned, so readers must check for null.
     */
    public static ApiClient release;
    public static ApiClient debug;
}
