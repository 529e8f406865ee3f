/*
 * Backs a RecyclerView of contacts whose source depends on mode: group participants, message
 * recipients with delivery status, favourites, session groups, all contacts, or groups the own
 * user belongs to. loadItems fills items with Contact objects or bare address strings from the
 * app's contact store, then notifies the view. onBindViewHolder renders each entry and attaches a
 * tap listener. A tap hands the contact to a selectionListener, drops it from favourites through
 * selectionCallback, opens a detail fragment, or, in a selectable group list, opens
 * ContactOptionsClickListener's options menu. loadItems reads group, messageStatus and mode to
 * pick its source, so they need to be set before it runs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.enums.conference.ClientType;
import com.Privivel.enums.conference.ConnectionStatus;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.enums.conference.FlagEUserSessionStatusTypes;
import com.Privivel.enums.conference.PresenceState;
import com.Privivel.enums.messages.SessionEventType;
import com.Privivel.models.dto.Contact;
import com.Privivel.models.dto.messages.MessageContactStatusDto;
import com.Privivel.models.dto.messages.MessageStatusDto;
import com.Privivel.ui.components.AnimatedImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

public class ContactListAdapter2 extends BaseRecyclerAdapter {

    /**
     * Receives onDataChanged after a tap in mode 1 has cleared a contact's favourite flag; when it
     * is null, such taps do nothing.
     */
    public ListAdapterContext selectionCallback = null;
    /**
     * Set when the list is a picker (ConversationClickHandler): a tap hands the contact to it.
     */
    public SelectionListener selectionListener = null;
    /**
     * Current rows, each either a Contact or a raw address String for someone the store does not
     * know. loadItems replaces it as a whole, and null gives an item count of zero.
     */
    public Object[] items = null;
    /**
     * Per-recipient delivery data for one message. In modes 0, 3 and 4 without a group it supplies
     * the addresses to list, and mode 3 binding reads its delivered, read and error state.
     */
    public MessageContactStatusDto messageStatus = null;
    /**
     * Only takes effect with a non-null group: taps on available contacts then open the
     * participant options menu instead of the selection or detail behaviour.
     */
    public boolean selectable=false;

    /**
     * Picks the loadItems source and some layout and bind details: 1 favourites, 2 session groups,
     * 3 message status rows, 4 group members with admin badges, 5 all contacts, 6 groups that
     * contain the own address. Mode 0 shares the group or message branch with 3 and 4.
     */
    public int mode=0;
    /**
     * Group whose participants are listed; the options listeners created on tap also read its
     * sessionId, privileges and sessionName.
     */
    public Contact group = null;

    /**
     * Chooses between the standard and the big horizontal item layout; modes 1 and 3 ignore it and
     * use their own layouts.
     */
    public boolean large;

    public ContactListAdapter2(boolean large, int mode, AdapterConfig config) {
        super(config);
        this.large = large;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items==null ? 0 : items.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only used when the bound contact is the own account, where it is overwritten before use.
        ConnectionStatus connectionStatus = ConnectionStatus.Online;
        PresenceState presenceState;

        Context context = AppContextHolder.getInstance().context;
        if (items == null || items.length == 0)
            return;

        ContactViewHolder contactHolder = (ContactViewHolder) holder;

        View itemView = contactHolder.itemView;

        // The position argument is the slot being bound, even while list updates are pending;
        // click listeners created below capture this idx.
        int idx = position;

        // The badge is set to either VISIBLE or GONE on every mode-4 bind, so a recycled holder
        // does not keep another row's badge.
        if (mode == 4 && group != null) {

            if (group.isParticipantAdmin(items[idx]))
                contactHolder.adminView.setVisibility(View.VISIBLE);
            else
                contactHolder.adminView.setVisibility(View.GONE);
        }

        if (items[idx] instanceof Contact) {
            final Contact contact = (Contact) items[idx];

            // Groups are labelled with their session name and get no initials, only the presence
            // background; people use displayName and its initials.
            boolean isConference = contact.pttContactType == ContactType.PttGroup;
            String name = isConference ?
                    contact.sessionName
                    : contact.displayName;
            if (isConference) {
                contactHolder.monogramView.setText("");
            } else {
                contactHolder.monogramView.setText(MonogramHelper.getInitials(name));
            }
            if (!(mode == 4)) {  // if not in group members list
                if (contactHolder.voiceStatusView != null) {
                    contactHolder.voiceStatusView.setVisibility(
                            contact.isInCall() ? View.VISIBLE : View.GONE
                    );
                }
            }
            // For the own account, the shared Contact object is overwritten with ModeManager's
            // current availability and presence. The icon below, and any other reader of that
            // Contact, then sees the live state.
            if (AppContext.getInstance().getOwnAddress().equals(contact.pttAddress)) {
                if (ModeManager.getInstance().isAvailable())
                    connectionStatus = ConnectionStatus.Online;
                else
                    connectionStatus = ConnectionStatus.Offline;
                presenceState = ModeManager.getInstance().presenceStatus;

                contact.connectionStatus = connectionStatus;
                contact.presentStatus = presenceState;
            }
            // Passes false for isFavorite in mode 1, where every row is already a favourite.
            boolean isFavoriteItem = this.mode != 1 && contact.isFavorite;

            contactHolder.monogramView.setBackgroundResource(
                    UiHelper.getPresenceIconRes(
                            contact.pttContactType,
                            contact.connectionStatus, contact.presentStatus, isFavoriteItem));
            contactHolder.nameView.setText(name);

            // In a selectable group view, only available contacts get the options listener. An
            // unavailable one has any listener from an earlier bind cleared.
            if (this.group != null && selectable) {
                if (contact.isAvailable)
                    itemView.setOnClickListener(new ContactOptionsClickListener(
                            ContactListAdapter2.this, contact, context, idx));
                else
                    itemView.setOnClickListener(null);
            } else {
                // The listener captures contact rather than idx, so it acts on the contact bound
                // here even if items is later reloaded.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        // A picker takes precedence over every mode: the contact goes to it and
                        // nothing else runs. The listener must be a ConversationClickHandler,
                        // since it is cast to one.
                        SelectionListener l = selectionListener;
                        if (l != null) {
                            ((ConversationClickHandler) l).onContactSelected(contact, null);
                            return;
                        }

                        if (ContactListAdapter2.this.mode == 1) {
                            ListAdapterContext cb = selectionCallback;
                            if (cb != null) {
                                // Clears the flag on the shared Contact and lets the callback
                                // refresh; the next mode-1 loadItems then leaves the contact out.
                                contact.isFavorite = false;
                                cb.onDataChanged();
                            }
                        } else {
                            // Every mode except 1 opens the detail dialog for the tapped contact,
                            // using the adapter's fragment manager.
                            ContactDetailFragment detailFragment = ContactDetailFragment.newInstance(null);
                            if (contact != null)
                                detailFragment.contact = contact;
                            detailFragment.show(getFragmentManager(), "detail");
                        }
                    }
                });

            }

        } else if (items[idx] instanceof String) {
            // Strings come from loadItems when neither the store nor a nickname knew the
            // participant.
            String name = (String) items[idx];
            // The own address shows the account name and an online icon with the current presence;
            // any other unknown address gets the empty monogram.
            if (name.equals(AppContext.getInstance().getOwnAddress())) {
                name = AppContext.getInstance().getAccountName();
                contactHolder.monogramView.
                        setBackgroundResource(UiHelper.getPresenceIconRes(ContactType.PttUser, ConnectionStatus.Online,
                                ModeManager.getInstance().presenceStatus, false));
            } else {
                contactHolder.monogramView.
                        setBackground(context.getResources().
                                getDrawable(R.drawable.monogram_empty, context.getTheme()));
            }
            contactHolder.monogramView.setText(MonogramHelper.getInitials(name));
            contactHolder.nameView.setText(name);
        }

        if (mode == 3) {
            String contactAddr = "";
            if (items[idx] instanceof Contact)
                contactAddr = ((Contact) items[idx]).pttAddress;
            else if (items[idx] instanceof String)
                contactAddr = (String) items[idx];

            // Hide all status views first
            if (contactHolder.readTimeHolder != null) contactHolder.readTimeHolder.setVisibility(View.GONE);
            if (contactHolder.deliveredTimeHolder != null) contactHolder.deliveredTimeHolder.setVisibility(View.GONE);
            if (contactHolder.errorIcon != null) contactHolder.errorIcon.setVisibility(View.GONE);

            // With no status data or an empty address, the three views stay hidden.
            if (messageStatus != null && !contactAddr.isEmpty()) {
                MessageStatusDto addrStatus;
                long deliveredTime;
                // A missing entry or a null DTO counts as not delivered (0).
                if (messageStatus.statuses.containsKey(contactAddr)
                        && (addrStatus = messageStatus.statuses.get(contactAddr)) != null)
                    deliveredTime = addrStatus.deliveredTime;
                else
                    deliveredTime = 0;
                long readTime = messageStatus.getReadTime(contactAddr);

                // Unknown remains when there is no entry, so only a recorded OutboxUnableToSend
                // shows the error icon.
                SessionEventType contactStatus = SessionEventType.Unknown;
                if (messageStatus.statuses.containsKey(contactAddr)) {
                    MessageStatusDto statusDto = messageStatus.statuses.get(contactAddr);
                    if (statusDto != null)
                        contactStatus = SessionEventType.fromValue(statusDto.status);
                }

                // First, show error if that's what we got
                if (contactStatus == SessionEventType.OutboxUnableToSend) {
                    if (contactHolder.errorIcon != null) contactHolder.errorIcon.setVisibility(View.VISIBLE);
                } else if (deliveredTime > 0) { // Time when the text was delivered
                    // Reached only without a send error. The read time is nested under this
                    // branch, so deliveredTime 0 with readTime 5 shows no timestamps at all.
                    if (contactHolder.deliveredTimeHolder != null) contactHolder.deliveredTimeHolder.setVisibility(View.VISIBLE);
                    if (contactHolder.deliveredTimeView != null) contactHolder.deliveredTimeView.setText(UiHelper.getRelativeDateTime(context, deliveredTime));

                    // Time when the delivered text was read
                    if (readTime > 0) {
                        if (contactHolder.readTimeHolder != null) contactHolder.readTimeHolder.setVisibility(View.VISIBLE);
                        if (contactHolder.readTimeView != null) contactHolder.readTimeView.setText(UiHelper.getRelativeDateTime(context, readTime));
                    }
                }


            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: large true with mode 1 still inflates listitem_contact_horizontal, because the
        // checks for modes 3 and 1 override the large choice.
        int layout = large ? R.layout.listitem_contact : R.layout.listitem_contact_horizontal_big;
        if (mode == 3)
            layout = R.layout.listitem_contact_in_message_detail;
        else if (mode == 1)
            layout = R.layout.listitem_contact_horizontal;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ContactViewHolder(view);
    }

    /**
     * Rebuilds items for the current mode. Nothing changes when the contact store is null, and
     * when no case matches, but notifyDataSetChanged() is still called at the end.
     */
    public void loadItems() {
        if (AppContext.getInstance().contactStore != null) {
            switch (mode) {
                case 0:
                case 3:
                case 4:
                    // Each participant address becomes the store's Contact, else a new Contact
                    // carrying its nickname, else the bare address string; itemsTmp keeps the
                    // participant index.
                    if (group != null) { // showing group
                        String[] sessionParticipantsSip = group.sessionParticipantsSip;
                        String[] sessionParticipantsNick = group.sessionParticipantsNick;
                        // sessionParticipantsSip must be non-null. The nick array may be null or
                        // shorter, and participants past its end fall back to their address.
                        Object[] itemsTmp = new Object[sessionParticipantsSip.length];
                        for (int i = 0; i < sessionParticipantsSip.length; i++) {
                            String alias = sessionParticipantsSip[i];
                            Contact contact = AppContext.getInstance().contactStore.findPttContact(alias);


                            if (contact != null) {
                                itemsTmp[i] = contact;
                            } else {
                                if (sessionParticipantsNick!= null && sessionParticipantsNick.length > i && !sessionParticipantsNick[i].isEmpty()) {
                                    Contact contact2 = new Contact(alias, sessionParticipantsNick[i]);
                                    itemsTmp[i] = contact2;
                                } else {
                                    itemsTmp[i] = alias;
                                }
                            }
                        }
                        // Admins-first ordering applies only when every participant has an admin
                        // flag; otherwise participant order is kept. Example: addresses a, b, c
                        // with flags false, true, false give b first, then a and c sorted by
                        // ContactComparator.
                        if (sessionParticipantsSip.length > 0 && sessionParticipantsSip.length == group.sessionParticipantsIsAdmin.length) {
                            ArrayList<Object> admins = new ArrayList<>();
                            ArrayList<Object> notAdmins = new ArrayList<>();

                            // Add all admins and all not-admins members
                            for (int i = 0; i < group.sessionParticipantsIsAdmin.length; i++) {
                                if (group.sessionParticipantsIsAdmin[i])
                                    admins.add(itemsTmp[i]);
                                else
                                    notAdmins.add(itemsTmp[i]);
                            }
                            // sort lists
                            Collections.sort(admins, new ContactComparator());
                            Collections.sort(notAdmins, new ContactComparator());

                            // Put admins at beginning, notAdmins at the ending of list
                            admins.addAll(notAdmins);
                            itemsTmp = admins.toArray();
                        }
                        items = itemsTmp;
                    } else {
                        // Without a group, message recipients are listed. A recipient known only
                        // by nickname gets a Contact with unknown presence, connection and client
                        // type; any other unknown recipient stays a string.
                        if (messageStatus != null) {
                            String[] messageStatusAddresses = messageStatus.getAddresses();
                            items = new Object[messageStatusAddresses.length];
                            for (int idx = 0; idx < messageStatusAddresses.length; idx++) {
                                String alias = messageStatusAddresses[idx];
                                Contact contact = AppContext.getInstance().contactStore.findPttContact(alias);
                                if (contact != null) {
                                    items[idx] = contact;
                                } else {
                                    if (messageStatus.getNickname(alias) != null && !messageStatus.getNickname(alias).isEmpty()) {
                                        Contact contact2 = new Contact(alias,
                                                messageStatus.getNickname(alias),
                                                PresenceState.UnknownPST,
                                                ConnectionStatus.UnknownCST,
                                                ClientType.Unknown, ContactType.PttUser,
                                                new FlagEUserSessionStatusTypes(0),
                                                0, ConnectionCause.Unknown, CallOrigin.Unknown,
                                                null, null, 0, null, null, null, null, null, null);

                                        items[idx] = contact2;
                                    } else {
                                        items[idx] = alias;
                                    }
                                }
                            }
                        } else {
                            // With neither a group nor message status, every contact in the store
                            // is listed.
                            items = AppContext.getInstance().contactStore.getContacts();
                        }
                    }
                    break;

                case 1: {
                    ContactStore store = AppContext.getInstance().contactStore;
                    Object[] favorites;
                    // Filtering the favourites and sorting them by the store's sortOrder both run
                    // while holding the store's monitor, as in case 5.
                    synchronized (store) {
                        Object[] allContacts = store.getContacts();
                        LinkedList<Object> favoriteList = new LinkedList<>();
                        for (Object item : allContacts) {
                            Contact contact = (Contact) item;
                            if (contact.isFavorite)
                                favoriteList.add(contact);
                        }
                        favorites = store.sortContacts(favoriteList.toArray(), store.sortOrder);
                    }
                    items = favorites;
                    break;
                }

                case 2: {
                    ArrayList<Object> tmpList = new ArrayList<>();

                    // Keys are copied into an array first; any id whose lookup returns null is
                    // skipped.
                    String[] relatedConfs = AppContext.getInstance().contactStore.sessionContacts.keySet().toArray(new String[0]);

                    for (String confId : relatedConfs) {
                        Contact contact = AppContext.getInstance().contactStore.findSessionContact(confId);
                        if (contact != null)
                            tmpList.add(contact);
                    }

                    items = tmpList.toArray();
                    break;
                }
                case 5: {
                    ContactStore store = AppContext.getInstance().contactStore;
                    String ownAddress = AppContext.getInstance().getOwnAddress();
                    Contact[] sortedContacts;
                    synchronized (store) {
                        // Sorted by ContactComparator, then arranged by the store's sort order with
                        // the own address, all under the store lock.
                        Contact[] allContacts = store.pttContacts.values().toArray(new Contact[0]);
                        Arrays.sort(allContacts, new ContactComparator());
                        sortedContacts = store.arrangeWithOwn(allContacts, store.sortOrder, ownAddress);
                    }
                    items = sortedContacts;
                    break;
                }
                case 6: {
                    ArrayList<Object> tmpList = new ArrayList<>();

                    String[] allGroups = AppContext.getInstance().contactStore.sessionContacts.keySet().toArray(new String[0]);

                    Contact contact;
                    for (String groupId : allGroups) {
                        contact = AppContext.getInstance().contactStore.findSessionContact(groupId);
                        // Only groups that list the own address as a participant are kept.
                        if (contact != null && contact.hasParticipant(AppContext.getInstance().getOwnAddress()))
                            tmpList.add(contact);
                    }

                    items = tmpList.toArray();
                    break;
                }
                default:
                    break;
            }
        }

        notifyDataSetChanged();
    }



    /**
     * findViewById returns null for ids missing from the inflated layout. This is why the status
     * and voice views are null-checked before use; adminView is only touched in mode 4.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public final TextView monogramView;
        public final TextView nameView;

        public final View itemView;

        public final TextView adminView;
        public final View errorIcon;

        public final View readTimeHolder;
        public final View deliveredTimeHolder;
        public final TextView readTimeView;
        public final TextView deliveredTimeView;

        public final AnimatedImageView voiceStatusView;

        public ContactViewHolder(View v) {
            super(v);

            itemView = v;

            monogramView = (TextView) v.findViewById(R.id.monogram);
            nameView = (TextView) v.findViewById(R.id.name);
            adminView = (TextView) v.findViewById(R.id.admin);

            errorIcon = v.findViewById(R.id.isError);

            readTimeHolder = v.findViewById(R.id.readTimeHolder);
            deliveredTimeHolder = v.findViewById(R.id.deliveredTimeHolder);
            readTimeView = v.findViewById(R.id.readTime);
            deliveredTimeView = v.findViewById(R.id.deliveredTime);

            voiceStatusView = v.findViewById(R.id.voiceStatusImg);
        }

        @Override
        public String toString() {
            // Appends the displayed name after a quote.
            return super.toString() + " '" + nameView.getText();
        }
    }
}
