/*
 * Adds two visibility toggles to CallItem's binding: the wasSeen view is shown when the message is
 * hidden, and the status view when the message has expired.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Privivel.R;

public abstract class SeenIndicatorAdapter extends CallItem {
    public SeenIndicatorAdapter(ChatMessage chatMessage) {
        super(chatMessage);
    }

    public class SeenIndicatorViewHolder extends CallItem.ViewHolder {
        public final View wasSeenView;

        public SeenIndicatorViewHolder(View view) {
            super(view);
            this.wasSeenView = view.findViewById(R.id.wasSeen);
        }
    }

    @Override
    public void bindViewHolder(final CallItem.ViewHolder viewHolder, int position, Context context, Object listener) {
        super.bindViewHolder(viewHolder, position, context, listener);
        // The holder must be a SeenIndicatorViewHolder, or the cast throws ClassCastException.
        // Either view may be missing from the layout, hence the null checks.
        SeenIndicatorViewHolder holder = (SeenIndicatorViewHolder)viewHolder;
        ChatMessage message = this.message;
        if (holder.wasSeenView != null) {
            holder.wasSeenView.setVisibility(message.hidden ? View.VISIBLE : View.GONE);
        }
        TextView statusView = holder.statusView;
        if (statusView != null) {
            statusView.setVisibility(message.isExpired() ? View.VISIBLE : View.GONE);
        }
    }
}
