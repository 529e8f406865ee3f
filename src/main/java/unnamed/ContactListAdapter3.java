/*
 * Feeds a RecyclerView with contacts copied from the app's shared contact store, leaving out those
 * whose pttAddress matches an excluded key, then sorted and arranged by the store's sort order.
 * Each row shows the contact's name, initials and a presence background; favourites clear the
 * initials and use the selected list colour. Tapping a row flips the contact's favourite flag,
 * which serves as this list's selection, then redraws and informs the listener. Rows appear only
 * after applyFilters has produced an array.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.models.dto.Contact;

import java.util.ArrayList;
import java.util.Arrays;

public class ContactListAdapter3 extends BaseAdapter {
    /**
     * Null until applyFilters succeeds; the item count stays 0 meanwhile.
     */
    public Contact[] contacts = null;
    /**
     * Addresses to leave out; null or empty keeps every contact.
     */
    public String[] excludedKeys = null;

    public ContactListAdapter3(ListAdapterContext listener, AdapterConfig config) {
        super(listener, config);
        // The base class's editMode flag is switched on for this list.
        editMode = true;
    }

    @Override
    public int getItemCount() {
        return contacts != null ? contacts.length : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderGeneric, int position) {
        Contact[] contactArray = contacts;
        // Reads the field once; a null or empty array binds nothing and leaves the row as it was
        // recycled.
        if (contactArray != null && contactArray.length != 0) {
            final Context ctx;
            final BaseAdapter.BaseViewHolder viewHolder = (BaseAdapter.BaseViewHolder) holderGeneric;
            View itemView = viewHolder.rootView;
            if (itemView != null) {
                ctx = itemView.getContext();
            } else {
                ctx = null;
            }
            final Contact contact = contacts[position];
            if (contact != null && ctx != null) {
                String name = contact.displayName;
                viewHolder.monogramText.setText(MonogramHelper.getInitials(name));
                viewHolder.nameText.setText(name);
                // The initials set above are overwritten here: cleared for a favourite and set
                // again otherwise.
                if (contact.isFavorite) {
                    viewHolder.monogramText.setText("");
                    viewHolder.container.setBackgroundColor(MonogramHelper.resolveThemeAttribute(ctx, R.attr.theme_color_background_list_selected));
                } else {
                    viewHolder.monogramText.setText(MonogramHelper.getInitials(name));
                    viewHolder.container.setBackgroundColor(MonogramHelper.resolveThemeAttribute(ctx, R.attr.theme_color_background_list));
                }
                viewHolder.monogramText.setBackgroundResource(UiHelper.getPresenceIconRes(contact.pttContactType, contact.connectionStatus, contact.presentStatus, contact.isFavorite));
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag lives on the shared Contact object, so the change is seen
                        // wherever that object is used; every row is then rebound.
                        contact.isFavorite = !contact.isFavorite;
                        notifyDataSetChanged();
                        ListAdapterContext l = listener;
                        if (l != null) {
                            l.onDataChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void applyFilters() {
        String[] keys = excludedKeys;
        ContactStore store = AppContext.getInstance().contactStore;
        Contact[] value = null;
        // Holds the store's monitor while copying and arranging, which excludes other code that
        // locks the same store.
        synchronized (store) {
            try {
                ArrayList<Contact> contactList = new ArrayList<>();
                Contact[] allContacts = store.pttContacts.values().toArray(new Contact[0]);
                if (keys != null && keys.length > 0) {
                    int contactCount = allContacts.length;
                    for (int i = 0; i < contactCount; i++) {
                        Contact contact = allContacts[i];
                        boolean excluded = false;
                        int keysLength = keys.length;
                        for (int j = 0; j < keysLength; j++) {
                            String key = keys[j];
                            // A contact is dropped if any key equals its pttAddress; a null
                            // address matches no key.
                            excluded |= key.equals(contact.pttAddress);
                        }
                        if (!excluded) {
                            contactList.add(contact);
                        }
                    }
                    allContacts = contactList.toArray(new Contact[0]);
                }
                // Contacts are sorted first, then arranged by the store's current sortOrder.
                Arrays.sort(allContacts, new ContactComparator());
                // On any exception, value stays null, so contacts becomes null and the list shows
                // no items.
                value = store.arrangeWithOwn(allContacts, store.sortOrder, null);
            } catch (Exception exc) {
            }
        }
        // contacts is replaced outside the lock, and no change notification is sent here.
        contacts = value;
    }

    /**
     * In this list a selected row is a favourite contact: marks or unmarks every listed contact.
     */
    @Override
    public void setAllSelected(boolean selected) {
        // Unlike a row click, this neither refreshes rows nor calls the listener.
        Contact[] contactArray = contacts;
        if (contactArray != null) {
            for (Contact contact : contactArray) {
                if (contact != null) {
                    contact.isFavorite = selected;
                }
            }
        }
    }

    /**
     * Whether any listed contact is marked as favourite.
     */
    @Override
    public boolean hasSelectedItems() {
        Contact[] contactArray = contacts;
        if (contactArray != null) {
            for (Contact contact : contactArray) {
                if (contact != null && contact.isFavorite) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates listitem_contact without attaching it to the parent; RecyclerView attaches it
        // itself.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_contact, parent, false));
    }
}
