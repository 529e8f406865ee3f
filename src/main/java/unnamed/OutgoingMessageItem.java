/*
 * Chat cell type for a sent message. It supplies the message_sended_cell layout id and wraps each
 * given cell view in a new CellViewHolder; the parent argument is not used.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.Privivel.R;

public class OutgoingMessageItem extends MessageCellType {

    public OutgoingMessageItem(ChatMessage chatMessage) {
        super(chatMessage);
    }

    @Override
    public CallStatus createViewHolder(ViewGroup parent, View cellView) {
        return new CellViewHolder(cellView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_sended_cell;
    }
}
