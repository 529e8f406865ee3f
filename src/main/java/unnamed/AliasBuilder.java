package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the name shown for a user: the alias the signed-in account gave the user, else the nick
 * when there is one, else the address, shortened to the part before '@' when the user is on the
 * same server as the signed-in account. With the account "anna@talk.example.com",
 * "bob@talk.example.com" without an alias or nick shows as "bob" and "eve@other.example.org" stays
 * as it is.
 */
public class AliasBuilder {

    public String buildDisplayName(String ownAddress, String address, String nick) {
        // The stored alias wins over the nick and the address.
        String alias = findAlias(ownAddress, address);
        if (alias != null) {
            return alias;
        }
        // A nick of only whitespace counts as none.
        if (nick != null && !nick.trim().isEmpty()) {
            return nick;
        }
        // A null address yields "" rather than null.
        if (address == null) {
            return "";
        }
        int at = address.indexOf('@');
        if (at < 0) {
            return address;
        }
        String ownServer = serverOf(ownAddress);
        // Servers match case-insensitively and without their ports. With no own address the full
        // address is kept.
        if (ownServer != null && ownServer.equalsIgnoreCase(serverOf(address))) {
            return address.substring(0, at);
        }
        return address;
    }

    /**
     * The alias kept for the address among the account's aliases: a JSON array of {"sip", "alias"}
     * objects stored under "PREF_ALIASES_DATA_KEY" and the account's address. Null when there is
     * none or the stored list can't be read.
     */
    private static String findAlias(String ownAddress, String address) {
        if (ownAddress == null || address == null) {
            return null;
        }
        // An empty read means no aliases are stored for this account. The bytes are decoded with
        // the platform charset.
        String stored = new String(PreferenceStore.getInstance().read("PREF_ALIASES_DATA_KEY" + ownAddress));
        if (stored.isEmpty()) {
            return null;
        }
        String alias = null;
        try {
            JSONArray aliases = new JSONArray(stored);
            for (int i = 0; i < aliases.length(); i++) {
                JSONObject entry = aliases.getJSONObject(i);
                // The loop doesn't stop at a match, so the last entry for an address wins.
                if (address.equals(entry.optString("sip"))) {
                    // A missing "alias" field gives null, and a blank alias is treated as none
                    // below.
                    alias = entry.optString("alias", null);
                }
            }
        } catch (JSONException ignored) {
            // A malformed stored list gives no alias rather than an error.
            return null;
        }
        return alias == null || alias.trim().isEmpty() ? null : alias;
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
