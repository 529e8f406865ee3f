package unnamed;

import com.Privivel.models.dto.Contact;

import java.util.HashMap;

/**
 * The contact list received from the core: single users keyed by their PTT address, groups and
 * other sessions keyed by their session id. Writers lock the store while they change it.
 */
public class ContactStore {

    public final HashMap<String, Contact> pttContacts = new HashMap<>();
    public final HashMap<String, Contact> sessionContacts = new HashMap<>();
    /**
     * The text the contact pickers filter by; empty for all contacts.
     */
    public String filter = "";

    public synchronized Contact findPttContact(String pttAddress) {
        return pttAddress == null ? null : pttContacts.get(pttAddress);
    }

    public synchronized Contact findSessionContact(String sessionId) {
        return sessionId == null ? null : sessionContacts.get(sessionId);
    }

    /**
     * The user with the address, else the session with the id.
     */
    public synchronized Contact findContact(String pttAddress, String sessionId) {
        Contact contact = findPttContact(pttAddress);
        return contact != null ? contact : findSessionContact(sessionId);
    }

    /**
     * Marks the favourite users and groups of the signed-in account.
     */
    public synchronized void applyPreferences(AppContext preferences) {
        for (Contact contact : pttContacts.values()) {
            contact.isFavorite = preferences.favoriteUsers.contains(contact.pttAddress);
        }
        for (Contact contact : sessionContacts.values()) {
            contact.isFavorite = preferences.favoriteGroups.contains(contact.sessionId);
        }
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Ends a pick from the list: the filter is cleared, the contacts stay.
     */
    public void reset() {
        setFilter("");
    }
}
