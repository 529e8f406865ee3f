package unnamed;

import android.view.View;

/**
 * The push-to-talk option of the group admin's talk mode dialog: asks the server to switch the
 * group to push-to-talk mode and closes the dialog. The change is confirmed by event 904 or
 * refused by event 905, which GroupAdminFragment handles.
 */
public class SwitchToPttListener implements View.OnClickListener {
    public final GroupAdminFragment fragment;
    public final OptionsDialog dialog;

    public SwitchToPttListener(GroupAdminFragment fragment, OptionsDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a contact no request goes out, but the dialog still closes.
        if (fragment.contact != null) {
            // This only sends a request. The mode changes when event 904 arrives.
            AppContext.getInstance().requestTalkMode(fragment.contact.sessionId, TalkMode.PushToTalkMode);
        }
        dialog.dismiss();
    }
}
