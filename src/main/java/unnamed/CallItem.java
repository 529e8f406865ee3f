package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Privivel.R;

/**
 * Cell of one chat message. It binds what every message cell shows: the sent time, the expired
 * label, the sender's monogram at the start of a run in a group, and the selection check box.
 * While MessageSyncManager.selectionMode is set the list is in selection mode; the selection mark
 * of a message is its selected field, which ConversationDetailsFragment reads when it copies,
 * deletes or forwards the marked messages.
 */
public abstract class CallItem extends CallEntry<ChatMessage, CallItem.ViewHolder> {

    public static class ViewHolder extends CallStatus {
        public final TextView statusView; // "expired" label
        public final TextView avatarView; // sender monogram
        public final TextView timeView; // sent time
        public final CheckBox selectionView; // selection mark

        public ViewHolder(View view) {
            super(view);
            this.statusView = view.findViewById(R.id.expired);
            this.avatarView = view.findViewById(R.id.avatar);
            this.timeView = view.findViewById(R.id.time);
            this.selectionView = view.findViewById(R.id.selectChb);
        }
    }

    public CallItem(ChatMessage message) {
        super(message);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, Context context, Object payload) {
        // Kept in a final local so the listeners below act on the message bound now, not on
        // whatever the cell shows later.
        final ChatMessage message = this.message;
        if (holder.timeView != null) {
            holder.timeView.setText(UiHelper.formatTime(message.sentTime));
        }
        if (holder.statusView != null) {
            holder.statusView.setVisibility(message.isExpired() ? View.VISIBLE : View.GONE);
        }
        if (holder.avatarView != null) {
            // starred marks the first message of a run from one sender in a group
            boolean showAvatar = message.starred && message.isIncoming() && !message.isServerMessage();
            // The text is set only when the monogram shows; a hidden view may keep text from an
            // earlier bind.
            if (showAvatar) {
                holder.avatarView.setText(MonogramHelper.getInitials(message.getSenderName()));
            }
            holder.avatarView.setVisibility(showAvatar ? View.VISIBLE : View.GONE);
        }
        if (holder.selectionView != null) {
            // Visibility follows selection mode at bind time, so cells must be bound again to show
            // or hide the box when the mode changes.
            holder.selectionView.setVisibility(isSelectionMode() ? View.VISIBLE : View.GONE);
            holder.selectionView.setChecked(message.selected);
            holder.selectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; event 612 carries it as it
                    // was then.
                    toggleSelection(message, position);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode a tap on the cell does nothing here.
                if (isSelectionMode()) {
                    toggleSelection(message, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemMenu(message);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public boolean isSelectionMode() {
        return MessageSyncManager.getInstance().selectionMode;
    }

    /**
     * Flips the selection mark of the message and posts 612 with its position, so the list
     * redraws that cell and updates the selection controls.
     */
    public void toggleSelection(ChatMessage message, int position) {
        // No mode check here: the box and the cell call this only while selection mode is on.
        message.selected = !message.selected;
        Bundle bundle = new Bundle();
        bundle.putInt("100013", position);
        EventBus2.getInstance().post(612, bundle);
    }

    /**
     * A long press starts selection mode with this message marked; event 611 shows the selection
     * controls (copy, delete, forward, details) for the marked messages. In selection mode it does
     * nothing more.
     */
    public void showItemMenu(ChatMessage message) {
        MessageSyncManager manager = MessageSyncManager.getInstance();
        // A long press in selection mode leaves every mark as it is.
        if (manager.selectionMode) {
            return;
        }
        // The mark is set before the mode and event 611, so the selection controls start with at
        // least this message marked.
        message.selected = true;
        manager.selectionMode = true;
        EventBus2.getInstance().post(611, null);
    }
}
