package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One cell of the conversation list: the message it shows and how its view is inflated, held and
 * bound. A Conversation keeps one cell per message id; the list inflates getLayoutId(), passes the
 * view to createViewHolder and binds the holder with bindViewHolder.
 *
 * @param <T>  the message shown
 * @param <VH> the view holder the cell binds
 */
public abstract class CallEntry<T extends ChatMessage, VH extends CallStatus> {

    /**
     * The message stays fixed for the life of the cell, and every bind reads it from here.
     */
    public final T message;

    public CallEntry(T message) {
        this.message = message;
    }

    /**
     * The layout inflated for this cell; cells with the same layout share recycled holders.
     */
    public abstract int getLayoutId();

    /**
     * The list later passes the returned holder to bindViewHolder as VH, so it must be a VH.
     */
    public abstract CallStatus createViewHolder(ViewGroup parent, View cellView);

    public abstract void bindViewHolder(VH holder, int position, Context context, Object payload);

    /**
     * Called when the holder leaves the screen; nothing to release by default.
     */
    public void onViewRecycled(CallStatus holder) {
    }
}
