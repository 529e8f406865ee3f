/*
 * Runnable that carries one of three UI targets, chosen by the constructor and its type code. For
 * a conversation view it refreshes the scroll-to-new-message button and the unread counter. For a
 * popup menu host it posts a callback on the host's handler, and for a state controller it sets
 * the state to false.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.Privivel.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ViewUpdateRunnable implements Runnable {
    /**
     * 0 marks a conversation fragment, 1 a menu host and 2 a state controller; run reaches code 2
     * through its default branch.
     */
    public final int type;
    public final Object target;

    public ViewUpdateRunnable(PopupMenuHost menuHost) {
        this.type = 1;
        this.target = menuHost;
    }

    public ViewUpdateRunnable(ConversationDetailsFragment conversationDetailsFragment) {
        this.type = 0;
        this.target = conversationDetailsFragment;
    }

    public ViewUpdateRunnable(StateController stateController) {
        this.type = 2;
        this.target = stateController;
    }

    /**
     * Does nothing until the fragment has both a view and a chat session. Near the bottom, checked
     * with isNearBottom(1), the button hides and the counter is gone. Otherwise the button shows,
     * and the counter is visible only when the unread count is above 0. For example, scrolled up
     * with 3 unread shows the button and "3"; scrolled up with 0 unread shows the button but hides
     * the counter.
     */
    private static void updateNewMessageIndicator(ConversationDetailsFragment conversationDetailsFragment) {
        View view = conversationDetailsFragment.getView();

        android.widget.TextView textView;
        FloatingActionButton floatingActionButton;


        if (view != null && conversationDetailsFragment.chatSession != null) {
            boolean isDesired = conversationDetailsFragment.isNearBottom(1);
            floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingScrollToNewMessageBtn);
            int i2 = 0;
            if (floatingActionButton != null) {
                if (isDesired) {
                    floatingActionButton.hide();
                } else {
                    floatingActionButton.show();
                }
            }
            textView = (TextView) view.findViewById(R.id.floatingNewMessageCnt);
            if (textView != null) {
                int unreadCount = conversationDetailsFragment.chatSession.countUnread();
                String valueOf = String.valueOf(unreadCount);
                textView.setText(valueOf);
                if (isDesired || unreadCount <= 0) {
                    // 8 is View.GONE, and the initial 0 is View.VISIBLE.
                    i2 = 8;
                }
                textView.setVisibility(i2);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                updateNewMessageIndicator((ConversationDetailsFragment) this.target);
                return;
            case 1:
                PopupMenuHost menuHost = (PopupMenuHost) this.target;
                // The callback is posted, not called directly, so it runs later on the handler's
                // thread.
                menuHost.handler.post(new PopupMenuCallback(menuHost));
                return;
            default:
                StateController stateController = (StateController) this.target;
                stateController.setState(false);
                return;
        }
    }
}
