/*
 * Binds one sent text message into its recycled cell: the base item binds first, then the text
 * view is shown or hidden and styled from the message, and all four delivery icons go to UiHelper
 * together so it can choose which to show. The holder looks its views up once at creation, so
 * binding only reads its fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Privivel.R;

/**
 * Cell of a sent text message: the text, drawn at half opacity while it still has to be sent
 * again, and the delivery icons (error, unsent, sent, delivered/read).
 */
public abstract class MessageCellType extends CallItem {

    public static class CellViewHolder extends CallItem.ViewHolder {
        public final TextView messageView;
        public final ImageView errorView;
        public final ImageView unsendView;
        public final ImageView sentView;
        public final ImageView readView;

        /**
         * Any of these lookups gives null when the inflated layout has no view with that id; the
         * text view is checked for null before use below.
         */
        public CellViewHolder(View view) {
            super(view);
            this.messageView = view.findViewById(R.id.message);
            this.errorView = view.findViewById(R.id.isError);
            this.unsendView = view.findViewById(R.id.isUnsend);
            this.sentView = view.findViewById(R.id.isSended);
            this.readView = view.findViewById(R.id.isReaded);
        }
    }

    public MessageCellType(ChatMessage message) {
        super(message);
    }

    @Override
    public void bindViewHolder(CallItem.ViewHolder holder, int position, Context context, Object payload) {
        super.bindViewHolder(holder, position, context, payload);
        // The adapter must have created this holder as a CellViewHolder, or the cast throws
        // ClassCastException.
        CellViewHolder cellHolder = (CellViewHolder) holder;
        ChatMessage message = this.message;
        if (cellHolder.messageView != null) {
            // An expired message hides its text with GONE, so the text takes no space in the cell.
            if (message.isExpired()) {
                cellHolder.messageView.setVisibility(View.GONE);
            } else {
                cellHolder.messageView.setVisibility(View.VISIBLE);
                cellHolder.messageView.setText(message.text);
                cellHolder.messageView.setTextDirection(message.containsRtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
                cellHolder.messageView.setAlpha(message.isSendable() ? 0.5f : 1.0f);
            }
        }
        // Runs even when the text view is missing or the message expired, so the icons follow the
        // message's status in every case.
        UiHelper.updateMessageStatusIcons(message, cellHolder.errorView, cellHolder.unsendView, cellHolder.sentView, cellHolder.readView);
    }
}
