package unnamed;

/**
 * A paired device read back from its stored text, the form ContactEntry.toStoredString writes.
 */
public class StoredContact {

    public final String key;
    public final String value;

    public StoredContact(String stored) {
        // Only the first newline splits: "a\nb\nc" gives key "a" and value "b\nc". No newline
        // gives an empty value.
        int separator = stored.indexOf('\n');
        if (separator < 0) {
            key = stored;
            value = "";
        } else {
            key = stored.substring(0, separator);
            value = stored.substring(separator + 1);
        }
    }
}
