/*
 * Builds a checklist of invite candidates plus a name field, then hands the picked addresses to
 * the host or to a new session on the group. loadCandidates fills addresses in the same order as
 * the names it returns, so a ListView position is also an index into addresses, and invite relies
 * on that. Whether the host is a CallViewListener decides both which candidates are offered and
 * whether invite and close talk to the host or dismiss the dialog themselves.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.Privivel.models.dto.Contact;
import com.Privivel.R;
import com.brisarex.tt.TeamTalkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Lets the user pick contacts to invite to the current call and name the call. The arguments may
 * hold the call's group contact under "2": then its members are offered, otherwise every contact.
 * Contacts already in the call and the user are left out. The choice goes to the host's
 * CallViewListener.onInvitesSelected; cancelling calls its resetCallUi. Opened outside the call
 * screen for a group, it offers the contacts not in the group and adds the picked ones to it.
 */
public class AddParticipantsDialog extends DialogFragment {

    /**
     * Addresses of the offered contacts, in list order.
     */
    public final ArrayList<String> addresses = new ArrayList<>();

    /**
     * The arguments are read again in loadCandidates and invite, so the group contact under "2"
     * must be set here before the dialog is shown; without it the stored contacts are offered
     * instead of group members.
     */
    public static AddParticipantsDialog newInstance(Bundle args) {
        AddParticipantsDialog dialog = new AddParticipantsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_participants, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final EditText nameFld = view.findViewById(R.id.inviteNameFld);
        final ListView listView = view.findViewById(R.id.participantsList);

        // The typed name is kept in AppContext, so it survives the dialog being recreated.
        nameFld.setText(AppContext.getInstance().invitationName);
        nameFld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppContext.getInstance().invitationName = s.toString();
            }
        });

        ArrayList<String> names = loadCandidates();
        // Multiple choice lets the ListView itself track which rows are ticked; invite reads them
        // back from getCheckedItemPositions.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        TextView emptyFld = view.findViewById(R.id.emptyFld);
        // Shown instead of the list when loadCandidates returns nothing, e.g. when everyone is
        // already in the call.
        listView.setEmptyView(emptyFld);

        Button inviteBtn = view.findViewById(R.id.inviteBtn);
        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, so a name of only spaces reaches the host as an
                // empty string.
                invite(listView, nameFld.getText().toString().trim());
            }
        });
        Button cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or a touch outside cancels the dialog; routing it through close lets a
        // call-screen host restore its UI just as the Cancel button does.
        close();
    }

    /**
     * Fills addresses and returns the names shown for them, sorted by name.
     */
    public final ArrayList<String> loadCandidates() {
        // Addresses collected here are never offered: the user's own, then everyone already in the
        // active call.
        HashSet<String> excluded = new HashSet<>();
        String ownAddress = AppContext.getInstance().getOwnAddress();
        if (ownAddress != null) {
            excluded.add(ownAddress);
        }
        CallController controller = CallController.getInstance();
        CallSession session = controller.findSession(controller.activeSessionId);
        if (session != null) {
            synchronized (session) {
                for (Contact contact : session.contacts) {
                    excluded.add(contact.pttAddress);
                }
            }
        }

        ArrayList<String[]> entries = new ArrayList<>();
        ContactStore store = AppContext.getInstance().contactStore;
        Bundle args = getArguments();
        Contact group = args != null ? (Contact) args.getParcelable("2") : null;
        // Outside the call screen with a group, the aim is to add people to the group, so its
        // current members join the exclusions and every other stored contact with an address is
        // offered.
        if (group != null && !(getActivity() instanceof CallViewListener)) {
            if (group.sessionParticipantsSip != null) {
                Collections.addAll(excluded, group.sessionParticipantsSip);
            }
            synchronized (store) {
                for (Contact contact : store.pttContacts.values()) {
                    if (contact.pttAddress != null && !excluded.contains(contact.pttAddress)) {
                        entries.add(new String[]{ContactComparator.nameOf(contact), contact.pttAddress});
                    }
                }
            }
        } else if (group != null && group.sessionParticipantsSip != null) {
            // On the call screen with a group that lists members, only those members are offered;
            // sessionParticipantsNick is read at the same index as the address.
            String[] members = group.sessionParticipantsSip;
            String[] nicks = group.sessionParticipantsNick;
            for (int i = 0; i < members.length; i++) {
                String address = members[i];
                if (address == null || excluded.contains(address)) {
                    continue;
                }
                Contact contact = store.findPttContact(address);
                String name;
                // The name falls back in order: the stored contact's name, then a non-empty nick
                // at the same index, then the raw address. E.g. an unknown member "x@srv" with
                // nick "" shows as "x@srv".
                if (contact != null) {
                    name = ContactComparator.nameOf(contact);
                } else if (nicks != null && nicks.length > i && nicks[i] != null && !nicks[i].isEmpty()) {
                    name = nicks[i];
                } else {
                    name = address;
                }
                entries.add(new String[]{name, address});
            }
        } else {
            // Without a usable group (none given, or on the call screen with no member list) every
            // stored contact not excluded is offered.
            synchronized (store) {
                for (Contact contact : store.pttContacts.values()) {
                    if (contact.pttAddress != null && !excluded.contains(contact.pttAddress)) {
                        entries.add(new String[]{ContactComparator.nameOf(contact), contact.pttAddress});
                    }
                }
            }
        }

        // Sorted by display name ignoring case; Collections.sort is stable, so equal names keep
        // the order they were collected in.
        Collections.sort(entries, new Comparator<String[]>() {
            @Override
            public int compare(String[] first, String[] second) {
                return String.CASE_INSENSITIVE_ORDER.compare(first[0], second[0]);
            }
        });

        // Names and addresses are split from the sorted pairs together, which keeps index i of
        // both lists describing the same contact.
        addresses.clear();
        ArrayList<String> names = new ArrayList<>();
        for (String[] entry : entries) {
            names.add(entry[0]);
            addresses.add(entry[1]);
        }
        return names;
    }

    /**
     * Passes the checked contacts and the name to the host; nothing happens while none is
     * checked.
     */
    public final void invite(ListView listView, String name) {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        ArrayList<String> invitees = new ArrayList<>();
        for (int i = 0; i < addresses.size(); i++) {
            if (checked != null && checked.get(i)) {
                invitees.add(addresses.get(i));
            }
        }
        // With nothing ticked the tap is ignored and the dialog stays open.
        if (invitees.isEmpty()) {
            return;
        }
        FragmentActivity host = getActivity();
        Bundle args = getArguments();
        Contact group = args != null ? (Contact) args.getParcelable("2") : null;
        // On the call screen the host gets the name and addresses; the dialog is not dismissed
        // here but left to the host.
        if (host instanceof CallViewListener) {
            ((CallViewListener) host).onInvitesSelected(name, invitees.toArray(new String[0]));
        } else {
            if (group != null) {
                // A session on the group carries the invites; the core adds them as members.
                CallSession session = new CallSession(TeamTalkManager.getInstance().core.createSession(group.sessionId), TalkMode.Unknown);
                for (String invitee : invitees) {
                    session.addInvitee(invitee);
                }
                session.start(CallOrigin.InviteToExistingSession);
            }
            dismiss();
        }
    }

    /**
     * Leaves without inviting; the host shows the call again.
     */
    public final void close() {
        FragmentActivity host = getActivity();
        // A call-screen host is told to show the call again instead of this dialog dismissing
        // itself.
        if (host instanceof CallViewListener) {
            ((CallViewListener) host).resetCallUi();
        } else {
            dismiss();
        }
    }
}
