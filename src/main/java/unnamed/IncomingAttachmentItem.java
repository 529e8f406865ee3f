/*
 * Adapts the attachment cell to received messages. It inflates the received-attachment layout and
 * wraps it in a holder that also looks up a sender view. After the base class binds the
 * attachment, the sender's name is shown only for a starred message that has not expired.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Privivel.R;

/**
 * Cell of a received message with one attachment: the attachment cell of MessageAttachmentAdapter
 * (download, progress, open) in the received bubble, headed in a group by the sender's name.
 */
public class IncomingAttachmentItem extends MessageAttachmentAdapter {

    /**
     * An inner, non-static class, so each holder keeps a reference to the item that created it.
     */
    public class IncomingAttachmentViewHolder extends MessageAttachmentAdapter.AttachmentViewHolder {
        public final TextView senderView;

        public IncomingAttachmentViewHolder(View view) {
            super(view);
            // Null when the layout has no sender view; binding checks for that.
            this.senderView = view.findViewById(R.id.sender);
        }
    }

    public IncomingAttachmentItem(ChatMessage message) {
        super(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_recieve_attachment_cell;
    }

    @Override
    public CallStatus createViewHolder(ViewGroup parent, View cellView) {
        return new IncomingAttachmentViewHolder(cellView);
    }

    @Override
    public void bindViewHolder(CallItem.ViewHolder holder, int position, Context context, Object payload) {
        // The base class binds the attachment part first; only the sender line is handled here.
        super.bindViewHolder(holder, position, context, payload);
        // The cast holds because createViewHolder builds this holder type for this item.
        IncomingAttachmentViewHolder incomingHolder = (IncomingAttachmentViewHolder) holder;
        if (incomingHolder.senderView != null) {
            ChatMessage message = this.message;
            // An expired message hides the name even when it is starred.
            if (message.starred && !message.isExpired()) {
                incomingHolder.senderView.setText(message.getSenderName());
                incomingHolder.senderView.setVisibility(View.VISIBLE);
            } else {
                incomingHolder.senderView.setVisibility(View.GONE);
            }
        }
    }
}
