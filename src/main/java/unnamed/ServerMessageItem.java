/*
 * Shows a group server-event message in a cell. The item supplies the message_server_cell layout
 * and wraps each new cell in a holder that looks up its message view once. Binding runs the base
 * binding first, then shows the message's text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Privivel.R;

/**
 * Cell of a server event in a group (created, renamed, member added or removed, privilege
 * changed); ChatMessage.setServerText has already put the event into words.
 */
public class ServerMessageItem extends CallItem {

    public static class ServerViewHolder extends CallItem.ViewHolder {
        public final TextView messageView;

        public ServerViewHolder(View view) {
            super(view);
            this.messageView = view.findViewById(R.id.message);
        }
    }

    public ServerMessageItem(ChatMessage message) {
        super(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_server_cell;
    }

    @Override
    public CallStatus createViewHolder(ViewGroup parent, View cellView) {
        return new ServerViewHolder(cellView);
    }

    @Override
    public void bindViewHolder(CallItem.ViewHolder holder, int position, Context context, Object payload) {
        super.bindViewHolder(holder, position, context, payload);
        // The cast holds because holders for this item come from createViewHolder.
        ServerViewHolder serverHolder = (ServerViewHolder) holder;
        // A layout with no view of id message leaves messageView null, so binding skips the text.
        if (serverHolder.messageView != null) {
            serverHolder.messageView.setText(this.message.text);
        }
    }
}
