package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.models.dto.Contact;

import java.util.ArrayList;

/**
 * Picks the contact or group a conversation is opened with: the recipient of a new message (the
 * main screen's new-message button, also used for files shared into the app) or the target of
 * forwarded messages (a conversation's forward button). The picked conversation gets the messages
 * to forward and sends them when it resumes; the conversation they came from closes once the new
 * one has started.
 */
public class ConversationClickHandler extends BaseFragment2 implements SelectionListener, AdapterConfig {
    /**
     * The messages to forward; null for a new message.
     */
    public ArrayList<ChatMessage> messages = null;
    /**
     * The conversation the forwarded messages come from; null for a new message.
     */
    public ConversationDetailsFragment sourceFragment = null;
    public ContactListAdapter2 adapter = null;

    public static ConversationClickHandler newInstance(Bundle args) {
        ConversationClickHandler fragment = new ConversationClickHandler();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_select_conversation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView closeBtn = (TextView) view.findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            // messages must be set before the view is created, since the title is chosen only
            // here.
            closeBtn.setText(this.messages != null ? R.string.Message_ForwardTo : R.string.Message_NewMessage);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConversationClickHandler.this.dismiss();
                }
            });
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Picks arrive in onContactSelected through selectionListener.
        this.adapter = new ContactListAdapter2(false, 0, this);
        this.adapter.selectionListener = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(this.adapter);
        this.adapter.loadItems();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the dialog to the full screen; done in onStart, once the dialog's
                // window exists.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onDismissRequested() {
        dismiss();
    }

    /**
     * Opens the conversation with the picked contact or group and closes the picker. For a new
     * message the keyboard comes up in the conversation.
     */
    @Override
    public void onContactSelected(Contact contact, Bundle args) {
        ConversationDetailsFragment conversation = ConversationDetailsFragment.newInstance(args);
        conversation.contact = contact;
        // The same list is handed on, not copied; null for a new message.
        conversation.pendingMessages = this.messages;
        // The keyboard comes up only for a new message, not when forwarding.
        conversation.showKeyboardPending = this.messages == null;
        // Null for a new message, which has no source conversation.
        conversation.dismissListener = this.sourceFragment;
        conversation.show(getParentFragmentManager(), ConversationDetailsFragment.class.getSimpleName());
        // The picker closes right after the conversation is shown, so it does not stay behind it.
        dismiss();
    }
}
