package unnamed;

import com.Privivel.models.dto.Contact;

import java.util.ArrayList;
import java.util.Arrays;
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
    /**
     * How the contact lists are ordered after the sort by name: SORT_BY_NAME keeps the name order,
     * SORT_AVAILABLE_FIRST puts the contacts that can be reached (isAvailable) first.
     */
    public int sortOrder = SORT_BY_NAME;

    public static final int SORT_BY_NAME = 0;
    public static final int SORT_AVAILABLE_FIRST = 1;

    public synchronized Contact findPttContact(String pttAddress) {
        // A null key gives null instead of a lookup.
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
        // A user with the address wins over a session with the id.
        return contact != null ? contact : findSessionContact(sessionId);
    }

    /**
     * Marks the favourite users and groups of the signed-in account.
     */
    public synchronized void applyPreferences(AppContext preferences) {
        for (Contact contact : pttContacts.values()) {
            // Overwritten on every call, so contacts taken off the favourites lose the flag too.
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

    /**
     * Every contact of the list: the users, then the groups and other sessions.
     */
    public synchronized Object[] getContacts() {
        // HashMap order, so users and sessions each come unordered; sortContacts gives them a name
        // order.
        ArrayList<Object> contacts = new ArrayList<>(pttContacts.values());
        contacts.addAll(sessionContacts.values());
        return contacts.toArray();
    }

    /**
     * A copy of items sorted by name (ContactComparator), then arranged by order.
     */
    public Object[] sortContacts(Object[] items, int order) {
        // Sorts a copy, leaving the caller's array as it was.
        Object[] sorted = Arrays.copyOf(items, items.length);
        Arrays.sort(sorted, new ContactComparator());
        return arrange(sorted, order);
    }

    /**
     * The name-sorted contacts arranged by order, with the user's own entry (ownAddress) moved to
     * the top.
     */
    public Contact[] arrangeWithOwn(Contact[] contacts, int order, String ownAddress) {
        // No sort happens here; contacts must already be in name order.
        Object[] arranged = arrange(contacts, order);
        ArrayList<Contact> result = new ArrayList<>(arranged.length);
        for (Object item : arranged) {
            Contact contact = (Contact) item;
            if (ownAddress != null && ownAddress.equals(contact.pttAddress)) {
                // Inserting at 0 puts the own entry first; if several matched, the last one seen
                // ends up first.
                result.add(0, contact);
            } else {
                result.add(contact);
            }
        }
        return result.toArray(new Contact[0]);
    }

    /**
     * Keeps the given order, except that SORT_AVAILABLE_FIRST moves the available contacts ahead
     * of the others; both parts keep their order.
     */
    private static Object[] arrange(Object[] items, int order) {
        if (order != SORT_AVAILABLE_FIRST) {
            // The same array comes back, not a copy.
            return items;
        }
        ArrayList<Object> available = new ArrayList<>();
        ArrayList<Object> others = new ArrayList<>();
        for (Object item : items) {
            // Bare address strings are never available, so they always land behind the available
            // contacts.
            if (item instanceof Contact && ((Contact) item).isAvailable) {
                available.add(item);
            } else {
                others.add(item);
            }
        }
        available.addAll(others);
        // The empty copy keeps the input's array type, so a Contact[] in gives a Contact[] out.
        return available.toArray(Arrays.copyOf(items, 0));
    }
}
