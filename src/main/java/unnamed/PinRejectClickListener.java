package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.Privivel.enums.conference.CallAction;

/**
 * The reject key of the in-call lock screen: the call can be refused without unlocking. The host
 * activity ends it when it handles call actions.
 */
public class PinRejectClickListener implements View.OnClickListener {

    public final LockScreenFragment fragment;

    public PinRejectClickListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity host = fragment.getActivity();
        // A host that does not handle call actions ignores the key, and the call goes on.
        if (host instanceof CallActionListener) {
            ((CallActionListener) host).onCallAction(CallAction.Reject);
        }
    }
}
