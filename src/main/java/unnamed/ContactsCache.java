package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The Bluetooth devices paired with the app, kept as a JSON list of strings in the default
 * preferences under "aaT224zQ5pNe".
 */
public class ContactsCache {

    public static volatile ContactsCache instance;

    public ArrayList<ContactEntry> contacts = new ArrayList<>();

    public static ContactsCache getInstance() {
        // Double-checked locking; volatile makes the new instance visible to other threads.
        if (instance == null) {
            synchronized (ContactsCache.class) {
                if (instance == null) {
                    instance = new ContactsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the device, replacing an entry with the same address, and stores the list.
     */
    public synchronized void add(ContactEntry entry) {
        for (int i = 0; i < contacts.size(); i++) {
            // add keeps addresses unique, so the first match is the only one and the loop can
            // stop.
            if (contacts.get(i).key.equals(entry.key)) {
                contacts.remove(i);
                break;
            }
        }
        // Appended, so a device paired again moves to the end of the list.
        contacts.add(entry);
        ArrayList<String> stored = new ArrayList<>();
        for (ContactEntry contact : contacts) {
            stored.add(contact.toStoredString());
        }
        Context context = AppContextHolder.getInstance().context;
        // The whole list is rewritten on every add; apply writes in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("aaT224zQ5pNe", new Gson().toJson(stored)).apply();
    }
}
