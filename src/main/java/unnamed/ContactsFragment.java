package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.models.dto.Contact;
import com.Privivel.ui.components.Search;

import java.util.ArrayList;

/**
 * The Contacts tab: the favourites across the top, then the groups the user belongs to and all
 * contacts, the user's own entry first. A tap on a contact or group opens its details. Typing in
 * the search field switches to viewMode 1, which lists only the groups and contacts whose name
 * contains the text and hides the favourites. MainActivity refreshes the tab through
 * setRefreshEnabled and setHeaderVisible whenever the contact list changes.
 */
public class ContactsFragment extends BaseFragment3 implements ListAdapterContext, AdapterConfig {

    /**
     * 0 lists everything under the favourites header; 1 lists the matches of searchText.
     */
    public int viewMode = 0;
    public String searchText = "";

    public ContactListAdapter2 favoritesAdapter = null;
    public ContactListAdapter2 groupsAdapter = null;
    public ContactListAdapter2 contactsAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        favoritesAdapter = new ContactListAdapter2(false, 1, this);
        groupsAdapter = new ContactListAdapter2(true, 6, this);
        contactsAdapter = new ContactListAdapter2(true, 5, this);

        RecyclerView favoritesList = view.findViewById(R.id.favoritesList);
        // Favourites scroll sideways across the top.
        favoritesList.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        favoritesList.setAdapter(favoritesAdapter);

        RecyclerView groupsList = view.findViewById(R.id.groupsList);
        groupsList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        groupsList.setAdapter(groupsAdapter);

        RecyclerView contactsList = view.findViewById(R.id.recyclerView);
        contactsList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        contactsList.setAdapter(contactsAdapter);

        Search search = view.findViewById(R.id.search);
        if (search != null) {
            search.setListner(new Search.SearchTextListener() {
                @Override
                public void onSearchTextChanged(String text) {
                    // Trimmed, so text of only spaces keeps viewMode 0 and the full lists.
                    searchText = text.trim();
                    viewMode = searchText.isEmpty() ? 0 : 1;
                    // Set before the reload, which sets it again once it knows whether favourites
                    // exist.
                    setHeaderVisible(viewMode == 0);
                    reloadLists();
                }
            });
        }

        // Loads the lists now that the adapters exist; before this reloadLists returns early.
        setRefreshEnabled(true);
        setHeaderVisible(viewMode == 0);
    }

    /**
     * Reloads the lists from the contact store when enabled. MainActivity passes false while the
     * user searches (viewMode 1): the matches are then rebuilt only as the search text changes,
     * so a contact list update does not reorder them under the user's finger.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (enabled) {
            // false leaves the rows on screen untouched.
            reloadLists();
        }
    }

    /**
     * Shows or hides the favourites header; it stays hidden while there are no favourites.
     */
    public void setHeaderVisible(boolean visible) {
        View root = getView();
        // Before the view exists or after it is destroyed there is nothing to show or hide.
        if (root == null) {
            return;
        }
        View header = root.findViewById(R.id.favoritesHolder);
        if (header != null) {
            boolean hasFavorites = favoritesAdapter != null && favoritesAdapter.getItemCount() > 0;
            header.setVisibility(visible && hasFavorites ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads the three lists from the contact store, keeps only the search matches in viewMode 1,
     * and shows each section only when it has rows.
     */
    public void reloadLists() {
        View root = getView();
        // contactsAdapter stands for all three adapters, which onViewCreated creates together.
        if (root == null || contactsAdapter == null) {
            return;
        }
        // Each reload starts from the full store, so a search never narrows an already narrowed
        // list.
        favoritesAdapter.loadItems();
        groupsAdapter.loadItems();
        contactsAdapter.loadItems();
        if (viewMode == 1) {
            // Favourites are not filtered; their header is hidden in this mode.
            keepMatches(groupsAdapter, searchText);
            keepMatches(contactsAdapter, searchText);
        }

        boolean hasGroups = groupsAdapter.getItemCount() > 0;
        boolean hasContacts = contactsAdapter.getItemCount() > 0;
        root.findViewById(R.id.groupsHeader).setVisibility(hasGroups ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.groupsList).setVisibility(hasGroups ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.contactsHeader).setVisibility(hasContacts ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.recyclerView).setVisibility(hasContacts ? View.VISIBLE : View.GONE);
        TextView empty = root.findViewById(R.id.empty);
        // Favourites do not count here, so the empty text can show while favourites exist.
        empty.setVisibility(hasGroups || hasContacts ? View.GONE : View.VISIBLE);
        // The header depends on whether favourites exist, which the reload may have changed.
        setHeaderVisible(viewMode == 0);
    }

    /**
     * Narrows a loaded contact list to the rows whose shown name contains text, ignoring case.
     */
    public static void keepMatches(ContactListAdapter2 adapter, String text) {
        if (adapter.items == null || text == null || text.isEmpty()) {
            return;
        }
        // Both sides are lower-cased in the default locale, so they compare alike.
        String query = text.toLowerCase();
        ArrayList<Object> matches = new ArrayList<>();
        for (Object item : adapter.items) {
            // The name the list shows: a group's session name, else the contact's name.
            String name = item instanceof Contact && ((Contact) item).pttContactType == ContactType.PttGroup
                    ? ((Contact) item).sessionName : ContactComparator.nameOf(item);
            // Items without a name never match.
            if (name != null && name.toLowerCase().contains(query)) {
                matches.add(item);
            }
        }
        // Unmatched rows are dropped and return only with the next loadItems.
        adapter.items = matches.toArray();
        adapter.notifyDataSetChanged();
    }

    /**
     * Listens while shown for event 614, which a contact's details post when a favourite is added
     * or removed.
     */
    @Override
    public void setEventsRegistered(boolean register) {
        if (register) {
            EventBus2.getInstance().register(this, 614, false);
        } else {
            EventBus2.getInstance().unregister(this, 614);
        }
    }

    /**
     * A favourite changed: the contacts take the saved favourites again and the lists reload.
     */
    @Override
    public void onEvent(int event, Bundle params) {
        if (event == 614) {
            // Favourites are read again from the saved preferences before the reload, so the lists
            // show the new flags.
            AppContext.getInstance().contactStore.applyPreferences(AppContext.getInstance());
            reloadLists();
        }
    }

    /**
     * Contact lists have no selection mode; nothing to show for it.
     */
    @Override
    public void setSelectionMode(boolean selecting) {
    }
}
