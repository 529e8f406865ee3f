/*
 * Collects the release and debug client entries in one array, with release first.
 */
package unnamed;

public final class GoogleApiClients {
    public static final ApiClient[] clients = {GoogleCertificates.release, GoogleCertificates.debug};
}
