package unnamed;

/**
 * Builds the name shown for a user: the nick when there is one, else the address, shortened to
 * the part before '@' when the user is on the same server as the signed-in account. With the
 * account "anna@talk.example.com", "bob@talk.example.com" without a nick shows as "bob" and
 * "eve@other.example.org" stays as it is.
 */
public class AliasBuilder {

    public String buildDisplayName(String ownAddress, String address, String nick) {
        if (nick != null && !nick.trim().isEmpty()) {
            return nick;
        }
        if (address == null) {
            return "";
        }
        int at = address.indexOf('@');
        if (at < 0) {
            return address;
        }
        String ownServer = serverOf(ownAddress);
        if (ownServer != null && ownServer.equalsIgnoreCase(serverOf(address))) {
            return address.substring(0, at);
        }
        return address;
    }

    /**
     * The host after '@' without a port, e.g. "talk.example.com" for "anna@talk.example.com:5063";
     * null when there is no '@'.
     */
    private static String serverOf(String address) {
        if (address == null) {
            return null;
        }
        int at = address.indexOf('@');
        if (at < 0) {
            return null;
        }
        String server = address.substring(at + 1);
        int colon = server.indexOf(':');
        return colon < 0 ? server : server.substring(0, colon);
    }
}
