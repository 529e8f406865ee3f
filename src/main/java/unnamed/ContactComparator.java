package unnamed;

import com.Privivel.models.dto.Contact;

import java.util.Comparator;

/**
 * Orders contacts by the name shown for them, ignoring case. Lists may also hold a bare address
 * (a String) for a participant without a contact; it sorts by the address itself. Items without
 * a name go last.
 */
public class ContactComparator implements Comparator<Object> {

    @Override
    public int compare(Object first, Object second) {
        String firstName = nameOf(first);
        String secondName = nameOf(second);
        // Nameless items sort after all named ones, and two nameless items count as equal.
        if (firstName == null) {
            return secondName == null ? 0 : 1;
        }
        if (secondName == null) {
            return -1;
        }
        // Case is ignored, so "anna" and "Anna" compare equal and keep their order under the
        // stable object sort.
        return String.CASE_INSENSITIVE_ORDER.compare(firstName, secondName);
    }

    /**
     * The display name, else the nick, else the address of a contact; a String as it is.
     */
    public static String nameOf(Object item) {
        if (item instanceof Contact) {
            Contact contact = (Contact) item;
            if (contact.displayName != null && !contact.displayName.isEmpty()) {
                return contact.displayName;
            }
            if (contact.nick != null && !contact.nick.isEmpty()) {
                return contact.nick;
            }
            // May be null, which sends the contact to the end.
            return contact.pttAddress;
        }
        if (item instanceof String) {
            return (String) item;
        }
        return null;
    }
}
