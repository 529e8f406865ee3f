package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.models.dto.Contact;

import java.util.ArrayList;
import java.util.Map;

/**
 * The Messages tab list: the conversations that hold messages, latest first, narrowed to those
 * matching the search text. A long press starts selection mode, in which a tap checks or unchecks
 * a conversation (Conversation.selected); otherwise a tap opens the conversation.
 */
public class ConversationListAdapter extends BaseAdapter {

    /**
     * The search text a conversation's name or messages must contain; null shows them all.
     */
    public String filterText = null;
    /**
     * Replaced as a whole by applyFilters, never filled in place.
     */
    public ArrayList<Conversation> items = new ArrayList<>();

    public ConversationListAdapter(ListAdapterContext listener, AdapterConfig config) {
        super(listener, config);
    }

    public class ConversationViewHolder extends BaseViewHolder {
        public final TextView messageText;
        public final TextView timeText;
        public final TextView countText;
        public final CheckBox selectBox;

        public ConversationViewHolder(View view) {
            super(view);
            this.messageText = (TextView) view.findViewById(R.id.lastMessage);
            this.timeText = (TextView) view.findViewById(R.id.time);
            this.countText = (TextView) view.findViewById(R.id.unreadCount);
            this.selectBox = (CheckBox) view.findViewById(R.id.selectChb);
        }
    }

    /**
     * Builds a new list and assigns it at the end, so items never holds a half-built result.
     */
    @Override
    public void applyFilters() {
        // Matching compares lower-cased text, as Conversation.matchesSearch expects.
        String query = filterText != null ? filterText.toLowerCase() : null;
        ArrayList<Conversation> shown = new ArrayList<>();
        // Keeps the order getConversationsWithMessages returns.
        for (Conversation conversation : MessageSyncManager.getInstance().getConversationsWithMessages()) {
            // A conference missing from the contact list keeps the name it was given first;
            // the others follow renames in the contact list.
            if (conversation.displayName.isEmpty() || conversation.getContact() != null) {
                conversation.updateDisplayName();
            }
            if (query == null || conversation.matchesSearch(query)) {
                shown.add(conversation);
            }
        }
        items = shown;
    }

    @Override
    public void setAllSelected(boolean selected) {
        // Touches only shown conversations; those hidden by the search keep their mark.
        for (Conversation conversation : items) {
            conversation.selected = selected;
        }
    }

    @Override
    public boolean hasSelectedItems() {
        // Only shown conversations count, so a checked one hidden by the search does not keep
        // selection mode on.
        for (Conversation conversation : items) {
            if (conversation.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unchecks every conversation, shown or not.
     */
    public void uncheckAllConversations() {
        Map<String, Conversation> conversations = MessageSyncManager.getInstance().conversations;
        // Iterates under the map's own monitor, so code that also locks the map cannot change it
        // during the loop.
        synchronized (conversations) {
            for (Conversation conversation : conversations.values()) {
                conversation.selected = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A position past the current list leaves the cell as it was.
        if (items == null || position >= items.size()) {
            return;
        }
        ConversationViewHolder holder = (ConversationViewHolder) viewHolder;
        Context context = holder.rootView.getContext();
        final Conversation conversation = items.get(position);
        // The selected flag draws only in selection mode; leftover flags outside it draw
        // unchecked.
        boolean checked = editMode && conversation.selected;

        String name = conversation.displayName;
        holder.nameText.setText(name);
        int monogramBackground;
        if (checked) {
            monogramBackground = R.drawable.monogram_selected;
        } else if (conversation.isConference) {
            monogramBackground = R.drawable.monogram_group;
        } else {
            Contact contact = conversation.getContact();
            monogramBackground = contact != null ? UiHelper.getContactIconRes(contact, false) : R.drawable.monogram_empty;
        }
        // Checked and conference monograms get no initials; the background alone marks them.
        holder.monogramText.setText(checked || conversation.isConference ? "" : MonogramHelper.getInitials(name));
        holder.monogramText.setBackgroundResource(monogramBackground);
        holder.container.setBackgroundColor(MonogramHelper.resolveThemeAttribute(context,
                checked ? R.attr.theme_color_background_list_selected : R.attr.theme_color_background_list));

        ChatMessage latest = conversation.latestMessage;
        String text = "";
        if (latest != null) {
            text = latest.text != null ? latest.text : "";
            // A message with only an attachment shows the attachment's name.
            if (text.isEmpty() && latest.attachment != null && latest.attachment.name != null) {
                text = latest.attachment.name;
            }
        }
        holder.messageText.setText(text);

        // Today's conversations show the time, older ones the day.
        String day = UiHelper.getRelativeDate(context, conversation.lastUpdate);
        holder.timeText.setText(day.isEmpty() ? UiHelper.formatTime(conversation.lastUpdate) : day);

        int unread = conversation.countUnread();
        // The count is set even at 0 but then hidden.
        holder.countText.setText(Integer.toString(unread));
        holder.countText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);

        // The listener is dropped before setChecked, so a listener left on a recycled box does not
        // fire for this bind.
        holder.selectBox.setOnCheckedChangeListener(null);
        holder.selectBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.selectBox.setChecked(checked);
        // The box only mirrors conversation.selected; taps are left to the row's click listener,
        // which flips the flag.
        holder.selectBox.setClickable(false);

        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Deleting needs the connection, so selection mode does not start without it.
                if (!ModeManager.getInstance().isAvailable()) {
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
                // A long press while in selection mode leaves it.
                setEditMode(!editMode);
                // Entering selection mode checks only the pressed conversation: the delete button
                // removes every checked conversation, also those the search hides, so checks left
                // from an earlier selection are cleared first. Leaving it unchecks all.
                if (editMode) {
                    uncheckAllConversations();
                    conversation.selected = true;
                } else {
                    setAllSelected(false);
                }
                // Every row redraws, since boxes, monograms and backgrounds of all rows change
                // with the mode.
                notifyDataSetChanged();
                return true;
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    conversation.selected = !conversation.selected;
                    // Unchecking the last conversation ends selection mode.
                    if (!hasSelectedItems()) {
                        setEditMode(false);
                    }
                    notifyDataSetChanged();
                    return;
                }
                // The fragment gets the conversation through chatSession after it is built.
                ConversationDetailsFragment fragment = ConversationDetailsFragment.newInstance(null);
                fragment.chatSession = conversation;
                fragment.show(getFragmentManager(), ConversationDetailsFragment.class.getSimpleName());
            }
        });
    }
}
