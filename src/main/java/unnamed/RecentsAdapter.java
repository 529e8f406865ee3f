/*
 * Lists recent call events in a RecyclerView and supports a multi-select edit mode. applyFilters
 * fills items from RecentsManager's recents, optionally keeping only the event types in filters.
 * onBindViewHolder turns each event into a title, status text and icon, date, time and monogram.
 * Selection lives in each event's flagged field: a long press toggles the inherited editMode,
 * clicks in edit mode toggle flags, and clicks outside it open the contact's detail fragment.
 * Every selection change calls notifyDataSetChanged, so all rows are rebound.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.models.dto.Contact;

import java.util.ArrayList;
import java.util.Iterator;

public class RecentsAdapter extends BaseAdapter {
    /**
     * Null or empty means applyFilters shows every recent event.
     */
    public RecentType[] filters;
    /**
     * Either the manager's own recents list or a filtered copy holding the same event objects, so
     * flags set here are visible on the shared events.
     */
    public ArrayList<ParticipantPttEvent> items;

    public class RecentViewHolder extends BaseViewHolder {
        public final TextView dayText;
        public final ImageView statusImage;
        public final TextView infoText;
        public final TextView timeText;

        public RecentViewHolder(View view) {
            super(view);
            this.dayText = (TextView) view.findViewById(R.id.day);
            this.timeText = (TextView) view.findViewById(R.id.time);
            this.statusImage = (ImageView) view.findViewById(R.id.statusImg);
            this.infoText = (TextView) view.findViewById(R.id.info);
        }
    }

    public RecentsAdapter(ListAdapterContext listAdapterContext, AdapterConfig adapterConfig) {
        super(listAdapterContext, adapterConfig);
        this.items = new ArrayList<>();
        this.filters = null;
    }

    /**
     * Used with false to clear all selection when edit mode ends.
     */
    public void setAllSelected(boolean selected) {
        Iterator<ParticipantPttEvent> it = this.items.iterator();
        while (it.hasNext()) {
            it.next().flagged = selected;
        }
    }

    /**
     * Returns on the first flagged event; an empty list gives false.
     */
    public boolean hasSelectedItems() {
        Iterator<ParticipantPttEvent> it = this.items.iterator();
        while (it.hasNext()) {
            if (it.next().flagged) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list counts as zero rows rather than failing.
     */
    @Override
    public int getItemCount() {
        ArrayList<ParticipantPttEvent> arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String title;
        String info;
        ArrayList<ParticipantPttEvent> arrayList = this.items;
        // With no items there is nothing to bind, and get(i) would fail.
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        RecentViewHolder recentViewHolder = (RecentViewHolder) viewHolder;
        Context context = recentViewHolder.rootView.getContext();
        final ParticipantPttEvent participantPttEvent = this.items.get(i);
        Resources resources = context.getResources();
        if (resources != null) {
            CallType callType = participantPttEvent.callType;
            // One-to-one calls show the participant name; conferences use the call name and any
            // other call type gets an empty title.
            if (callType == CallType.Call) {
                title = MonogramHelper.replaceChars(AppContext.getInstance().getAccountName(), participantPttEvent.participantNick, participantPttEvent.pttName);
            } else if (callType == CallType.Conference) {
                title = participantPttEvent.callName;
                // A nameless conference falls back to the participant name plus the plural text
                // for usersInCall, e.g. name followed by the quantity string chosen for 3 users.
                if (title.equals("")) {
                    String quantityString = resources.getQuantityString(R.plurals.Recents_Contact_AndOthers, participantPttEvent.usersInCall);
                    title = MonogramHelper.replaceChars(AppContext.getInstance().getAccountName(), participantPttEvent.participantNick, participantPttEvent.pttName) + " " + quantityString;
                }
            } else {
                title = "";
            }
            int textStyle = R.style.TextViewBase;
            // Ordinal 1 shows the incoming title and ordinal 2 the outgoing title; every other
            // ordinal takes the highlighted style and the missed text.
            int ordinal = participantPttEvent.recentEventType.ordinal();
            if (ordinal == 1) {
                info = resources.getString(R.string.Call_IncommingCallTitle);
            } else if (ordinal == 2) {
                info = resources.getString(R.string.Call_OutgoingCallTitle);
            } else {
                // Ordinal 4 overrides the title with the participant name even for conferences.
                if (ordinal == 4) {
                    title = MonogramHelper.replaceChars(AppContext.getInstance().getAccountName(), participantPttEvent.participantNick, participantPttEvent.pttName);
                }
                textStyle = R.style.TextViewBase_Highlight;
                // With missedEventCount 3 this yields the missed string followed by " 3x".
                info = resources.getString(R.string.Recents_Missed) + " " + Integer.toString(participantPttEvent.missedEventCount) + "x";
            }
            recentViewHolder.nameText.setTextAppearance(textStyle);
            // A call in progress replaces the info text and sets a bold typeface (style 1); other
            // rows reset to style 0, which matters because holders are reused.
            if (participantPttEvent.callInProcess) {
                TextView textView = recentViewHolder.nameText;
                textView.setTypeface(textView.getTypeface(), 1);
                info = resources.getString(R.string.Recents_CallInProgress);
            } else {
                TextView textView2 = recentViewHolder.nameText;
                textView2.setTypeface(textView2.getTypeface(), 0);
            }
            int iconRes = UiHelper.getRecentCallIcon(participantPttEvent.recentEventType);
            recentViewHolder.statusImage.setImageResource(iconRes);
        } else {
            title = "";
            info = "";
        }
        boolean editing = this.editMode;
        // A selected row in edit mode gets the selected drawable and no initials; conferences get
        // the group drawable and no initials; all other rows show the title's initials.
        int monogramBackground = editing && participantPttEvent.flagged ? R.drawable.monogram_selected
                : participantPttEvent.callType == CallType.Conference ? R.drawable.monogram_group : R.drawable.monogram_empty;
        recentViewHolder.monogramText.setText((!editing || !participantPttEvent.flagged) && participantPttEvent.callType != CallType.Conference ? MonogramHelper.getInitials(title) : "");
        recentViewHolder.monogramText.setBackgroundResource(monogramBackground);
        int resolveThemeAttribute = MonogramHelper.resolveThemeAttribute(context, (this.editMode && participantPttEvent.flagged) ? R.attr.theme_color_background_list_selected : R.attr.theme_color_background_list);
        recentViewHolder.container.setBackgroundColor(resolveThemeAttribute);
        recentViewHolder.nameText.setText(title);
        recentViewHolder.dayText.setText(UiHelper.getRelativeDate(context, participantPttEvent.eventTimeMillis));
        recentViewHolder.timeText.setText(UiHelper.formatTime(participantPttEvent.eventTimeMillis));
        recentViewHolder.infoText.setText(info);
        // Listeners are set again on every bind and capture this position's event, so a reused
        // holder always acts on the event it currently shows.
        recentViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // When ModeManager is not available, the press is not consumed and edit mode stays
                // unchanged.
                if (!ModeManager.getInstance().isAvailable()) {
                    return false;
                }
                BaseAdapter baseAdapter = RecentsAdapter.this;
                baseAdapter.setEditMode(!baseAdapter.editMode);
                RecentsAdapter recentsAdapter = RecentsAdapter.this;
                boolean nowEditing = recentsAdapter.editMode;
                // Leaving edit mode clears all flags; entering it selects the pressed row.
                if (!nowEditing) {
                    recentsAdapter.setAllSelected(false);
                } else {
                    participantPttEvent.flagged = nowEditing;
                }
                RecentsAdapter.this.notifyDataSetChanged();
                return true;
            }
        });
        recentViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Contact contact;
                RecentsAdapter recentsAdapter = RecentsAdapter.this;
                // In edit mode a click only toggles selection, and unselecting the last item ends
                // edit mode.
                if (recentsAdapter.editMode) {
                    participantPttEvent.flagged = !participantPttEvent.flagged;
                    if (!recentsAdapter.hasSelectedItems()) {
                        RecentsAdapter.this.setEditMode(false);
                    }
                    RecentsAdapter.this.notifyDataSetChanged();
                    return;
                }
                ContactStore contactStore = AppContext.getInstance().contactStore;
                // Conferences are looked up by participantId and other calls by pttName; when no
                // contact is found, the click does nothing.
                if (participantPttEvent.callType == CallType.Conference) {
                    contact = contactStore.findSessionContact(participantPttEvent.participantId);
                } else {
                    contact = contactStore.findPttContact(participantPttEvent.pttName);
                }
                if (contact == null) {
                    return;
                }
                ContactDetailFragment newInstance = ContactDetailFragment.newInstance(null);
                newInstance.titleResId = R.string.Tab_Recents;
                newInstance.contact = contact;
                newInstance.show(RecentsAdapter.this.getFragmentManager(), "detail");
            }
        });
    }

    /**
     * Both view-holder factory methods inflate the same row layout through this method.
     */
    public RecentViewHolder inflateViewHolder(ViewGroup viewGroup) {
        return new RecentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_recent, viewGroup, false));
    }

    @Override
    public void applyFilters() {
        RecentType[] recentCallTypeArr = this.filters;
        // An event is added once per matching filter entry, so a type listed twice in filters adds
        // its events twice.
        if (recentCallTypeArr != null && recentCallTypeArr.length > 0) {
            this.items = new ArrayList<>();
            for (ParticipantPttEvent participantPttEvent : RecentsManager.getInstance().recents) {
                for (RecentType filter : this.filters) {
                    if (participantPttEvent.recentEventType == filter) {
                        this.items.add(participantPttEvent);
                    }
                }
            }
            return;
        }
        // Without filters the adapter shares the manager's list itself instead of copying it.
        this.items = RecentsManager.getInstance().recents;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup);
    }
}
