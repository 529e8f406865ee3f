package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of one cell of the conversation list; the cells (CallEntry) create and bind it.
 */
public class CallStatus extends RecyclerView.ViewHolder {

    /**
     * Has no state of its own; cells subclass it to hold their views.
     */
    public CallStatus(View itemView) {
        super(itemView);
    }
}
