package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.models.dto.Contact;

import java.util.ArrayList;
import java.util.Arrays;

public class ContactListAdapter3 extends ListAdapterBase {
    /**
     * Null until loadItems succeeds; the item count stays 0 meanwhile.
     */
    public Contact[] contacts = null;
    /**
     * Contacts whose pttAddress equals any of these keys are left out of the list.
     */
    public String[] excludedKeys = null;

    public ContactListAdapter3(ListAdapterContext listener, AdapterConfig config) {
        super(listener, config);
        selectionEnabled = true;
    }

    @Override
    public int c() {
        return contacts != null ? contacts.length : 0;
    }

    /**
     * Binds the contact at position. The row is left unbound when no contacts are loaded or the
     * holder has no root view.
     */
    @Override
    public void g(RecyclerView.z holderGeneric, int position) {
        Contact[] contactArray = contacts;
        if (contactArray != null && contactArray.length != 0) {
            final Context ctx;
            final ListAdapterBase.BaseViewHolder viewHolder = (ListAdapterBase.BaseViewHolder) holderGeneric;
            View itemView = viewHolder.root;
            if (itemView != null) {
                ctx = itemView.getContext();
            } else {
                ctx = null;
            }
            final Contact contact = contacts[position];
            if (contact != null && ctx != null) {
                String name = contact.displayName;
                viewHolder.avatarText.setText(MonogramHelper.getInitials(name));
                viewHolder.nameText.setText(name);
                // Favorites show no initials and use the selected background.
                if (contact.isFavorite) {
                    viewHolder.avatarText.setText("");
                    viewHolder.background.setBackgroundColor(MonogramHelper.resolveThemeAttribute(ctx, R.attr.theme_color_background_list_selected));
                } else {
                    viewHolder.avatarText.setText(MonogramHelper.getInitials(name));
                    viewHolder.background.setBackgroundColor(MonogramHelper.resolveThemeAttribute(ctx, R.attr.theme_color_background_list));
                }
                viewHolder.avatarText.setBackgroundResource(UiHelper.getPresenceIconRes(contact.pttContactType, contact.connectionStatus, contact.presentStatus, contact.isFavorite));
                viewHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping toggles the favorite flag and redraws the list, then notifies
                        // the listener if one is set.
                        contact.isFavorite = !contact.isFavorite;
                        dataObservable.notifyChanged();
                        ListAdapterContext l = listener;
                        if (l != null) {
                            l.onChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void loadItems() {
        // Reads the keys once, so the whole filter works on a single array.
        String[] keys = excludedKeys;
        ContactListStore store = AppContext.getInstance().contactStore;
        Contact[] value = null;
        // The store is read, sorted and arranged while holding its lock.
        synchronized (store) {
            try {
                ArrayList<Contact> contactList = new ArrayList<>();
                Contact[] allContacts = store.contactMap.values().toArray(new Contact[0]);
                // With no keys, every contact is kept.
                if (keys != null && keys.length > 0) {
                    int contactCount = allContacts.length;
                    for (int i = 0; i < contactCount; i++) {
                        Contact contact = allContacts[i];
                        boolean excluded = false;
                        int keysLength = keys.length;
                        for (int j = 0; j < keysLength; j++) {
                            String key = keys[j];
                            // Every key is checked; a match on any one excludes the contact.
                            excluded |= key.equals(contact.pttAddress);
                        }
                        if (!excluded) {
                            contactList.add(contact);
                        }
                    }
                    allContacts = contactList.toArray(new Contact[0]);
                }
                // Contacts are sorted first, then arranged by the store's current arrangeMode.
                Arrays.sort(allContacts, new ContactListStore.ContactComparator(null));
                value = store.arrange(allContacts, store.arrangeMode);
            } catch (Exception exc) {
            }
        }
        // Any exception during the load leaves contacts null, so the adapter shows no rows.
        contacts = value;
    }
}
