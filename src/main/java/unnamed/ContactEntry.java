package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device the user paired with the app: its address (key) and name (value).
 */
public class ContactEntry {

    public final String key;
    public final String value;

    public ContactEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ContactEntry(BluetoothDevice device) {
        // The device name can be null; toStoredString then writes an empty value after the line
        // break.
        this(device.getAddress(), device.getName());
    }

    /**
     * The form StoredContact reads back: the key, a line break, then the value.
     */
    public String toStoredString() {
        return key + "\n" + (value != null ? value : "");
    }
}
