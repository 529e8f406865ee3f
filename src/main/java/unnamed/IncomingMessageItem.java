/*
 * Adapts the seen-indicator cell to received text messages. createViewHolder wraps the inflated
 * receive cell in a holder that looks up the sender and message views. bindViewHolder lets the
 * base class bind first, then shows the sender's name when the message is starred. It shows the
 * text, with a direction taken from containsRtl, unless the message has expired, in which case the
 * text view is hidden. Either view may be missing from the layout and is then skipped.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Privivel.R;

/**
 * Cell of a received text message; in a group the sender's name heads a run of messages from the
 * same sender.
 */
public class IncomingMessageItem extends SeenIndicatorAdapter {

    public class IncomingViewHolder extends SeenIndicatorAdapter.SeenIndicatorViewHolder {
        public final TextView senderView;
        public final TextView messageView;

        public IncomingViewHolder(View view) {
            super(view);
            this.senderView = view.findViewById(R.id.sender);
            this.messageView = view.findViewById(R.id.message);
        }
    }

    public IncomingMessageItem(ChatMessage message) {
        super(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_recieve_cell;
    }

    @Override
    public CallStatus createViewHolder(ViewGroup parent, View cellView) {
        return new IncomingViewHolder(cellView);
    }

    @Override
    public void bindViewHolder(CallItem.ViewHolder holder, int position, Context context, Object payload) {
        super.bindViewHolder(holder, position, context, payload);
        IncomingViewHolder incomingHolder = (IncomingViewHolder) holder;
        ChatMessage message = this.message;
        if (incomingHolder.senderView != null) {
            // Unlike the attachment cell, expiry does not hide the name here; only starred
            // decides.
            if (message.starred) {
                incomingHolder.senderView.setText(message.getSenderName());
                incomingHolder.senderView.setVisibility(View.VISIBLE);
            } else {
                incomingHolder.senderView.setVisibility(View.GONE);
            }
        }
        if (incomingHolder.messageView != null) {
            if (message.isExpired()) {
                incomingHolder.messageView.setVisibility(View.GONE);
            } else {
                // Visibility is set again on every bind because a recycled holder may have been
                // hidden for an expired message.
                incomingHolder.messageView.setVisibility(View.VISIBLE);
                incomingHolder.messageView.setText(message.text);
                // Direction comes from the message's flag, not from the view's own detection;
                // containsRtl true gives TEXT_DIRECTION_RTL, false gives TEXT_DIRECTION_LTR.
                incomingHolder.messageView.setTextDirection(message.containsRtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
            }
        }
    }
}
