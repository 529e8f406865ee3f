/*
 * Shows a call's participants in two lists. Contacts with InCall or CallInviter status go to
 * inCallAdapter and all others go to othersAdapter. onCreateView builds both adapters, the header
 * and the add button. onResume and event 558 reload participants from the CallController singleton
 * and split them again. Event 209 rechecks the ManageParticipants privilege to show or hide the
 * add button. setEventsRegistered subscribes to or drops those two ids on EventBus2, and a click
 * on the add button posts event 617 with no arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.enums.conference.FlagESessionPrivilegeTypes;
import com.Privivel.enums.conference.ParticipantStatus;
import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.models.dto.Contact;

import java.util.ArrayList;
import java.util.List;

public class ConferenceParticipantsFragment extends BaseFragment implements AdapterConfig {
    public TextView inCallHeader = null;
    public View addParticipantsButton = null;
    public ParticipantListAdapter inCallAdapter;
    public ParticipantAdapter othersAdapter;


    /**
     * Shows the add button only with the ManageParticipants privilege. It relies on onCreateView
     * having already assigned addParticipantsButton.
     */
    public final void updateAddButtonVisibility() {
        final CallController callController = CallController.getInstance();
        final FlagESessionPrivilegeTypes presencePrivilegeFlags =
                callController.getCurrentPrivilegeTypes();
        final boolean conferenceCanAddParticipants = presencePrivilegeFlags.contains(
                PresencePrivilege.ManageParticipants);
        // GONE rather than INVISIBLE, so the button frees its layout space when the privilege is
        // missing.
        addParticipantsButton.setVisibility(conferenceCanAddParticipants ? View.VISIBLE : View.GONE);

    }

    public final void updateParticipantLists(List<Contact> contacts) {
        final List<Contact> contactsInCall = new ArrayList<>();
        final List<Contact> contactsOthers = new ArrayList<>();

        // A null list is handled like an empty one: both adapters are cleared and the header is
        // hidden. The count in the title still comes from CallController.
        if (contacts != null) {
            Integer.toString(contacts.size());

            for (Contact contact : contacts) {
                // A contact with either status, or both, goes to the in-call list. Every contact
                // lands in exactly one of the two lists.
                if (contact.userSessionStatus.
                        containsAny(ParticipantStatus.InCall, ParticipantStatus.CallInviter)) {
                    contactsInCall.add(contact);
                } else {
                    contactsOthers.add(contact);
                }
            }
        }

        // Each adapter gets a fresh list before notifyDataSetChanged, so it redraws from the new
        // split rather than from the old list.
        inCallAdapter.contacts = contactsInCall;
        inCallAdapter.notifyDataSetChanged();
        othersAdapter.contacts = contactsOthers;
        othersAdapter.notifyDataSetChanged();

        // The count adds one to CallController's connected participant count; it is not the size
        // of contactsInCall, so the two can differ. With 2 connected, the header reads the title
        // followed by " (3)".
        int countInCall = 1 + CallController.getInstance().countConnectedParticipants();
        String title = getString(R.string.Call_CallParticipants_Detail_InCallTitle);
        title += " (" + Integer.toString(countInCall) + ")";
        inCallHeader.setText(title);

        // The header is hidden when no contact is in call, even though its text was just set
        // above.
        final int visibleInCall = contactsInCall.size() > 0 ? View.VISIBLE : View.GONE;
        inCallHeader.setVisibility(visibleInCall);
    }


    /**
     * The adapters and header are created here, so updateParticipantLists and onEvent must not run
     * before onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_call_conference_participants, container, false);

        // In call participants list
        {
            // The fragment passes itself as the AdapterConfig for both adapters.
            inCallAdapter = new ParticipantListAdapter(this);

            RecyclerView rv = view.findViewById(R.id.participantsListViewInCall);
            rv.setFocusable(true);
            rv.setSelected(true);
            rv.setAdapter(inCallAdapter);
        }
        // Other participants list
        {
            othersAdapter = new ParticipantAdapter(this);

            RecyclerView rv = view.findViewById(R.id.participantsListViewOthers);
            rv.setFocusable(true);
            rv.setSelected(true);
            rv.setAdapter(othersAdapter);
        }

        inCallHeader = view.findViewById(R.id.headerInCall);
        addParticipantsButton = view.findViewById(R.id.addParticipantsBtn);
        // The listener is attached only when the layout has the button. updateAddButtonVisibility
        // below uses the field regardless.
        if (addParticipantsButton != null) {
            addParticipantsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus2.getInstance()
                            .post(617, null);
                }
            });
        }
        // Sets the initial button state, so it is correct before any 209 event arrives.
        updateAddButtonVisibility();

        return view;
    }

    @Override
    public void setEventsRegistered(boolean register) {
        if (register) {
            // Registers exactly the two ids that onEvent handles. The else branch removes the same
            // two ids.
            EventBus2.getInstance().register(this, 209, false);
            EventBus2.getInstance().register(this, 558, false);
        } else {
            EventBus2.getInstance().unregister(this, 209);
            EventBus2.getInstance().unregister(this, 558);
        }
    }

    @Override
    public void onResume() {
        // Reloads participants from CallController on every resume, so the lists reflect the
        // current call state.
        super.onResume();

        final CallController callController = CallController.getInstance();
        List<Contact> participants = callController.getParticipants();
        updateParticipantLists(participants);
    }

    @Override
    public void onEvent(int id, Bundle args) {
        // Ids other than 558 and 209 are ignored.
        switch (id) {
            // Same reload as onResume, so the lists follow participant changes while the fragment
            // is visible.
            case 558: {
                final CallController callController = CallController.getInstance();
                List<Contact> participants = callController.getParticipants();
                updateParticipantLists(participants);
                break;
            }

            case 209:
                updateAddButtonVisibility();
                break;
        }
    }
}
