/*
 * Shows why a call ended and then either offers retry and close buttons or ends the call at once.
 * onCreateView inflates the layout; onViewCreated reads the hangup reason from the arguments,
 * checks two flags on the shared CallController and passes the reason to showHangupReason. That
 * method picks one message by testing the reason's flags in a fixed order and, when asked, wires
 * the buttons: retry goes to the host activity, and close asks the controller to hang up.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.Privivel.R;
import com.Privivel.enums.conference.CallAction;
import com.Privivel.enums.conference.FlagEHangupReason;

public class CallEndedFragment extends BaseFragment {
    public static final int ZERO = 0;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Default reason built from 0, kept when there are no arguments or the key is absent.
        FlagEHangupReason reason = new FlagEHangupReason(0);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("100001")) {
            // A key mapped to null leaves reason null; showHangupReason then skips the text but
            // still handles the buttons.
            reason = arguments.getParcelable("100001");
        }
        CallController settings = CallController.getInstance();
        boolean z = true;
        // Buttons are offered only when _isInactive is true and _quickHangupDelay is false; for
        // example, an inactive controller with the delay flag set goes straight to hangup.
        if (!settings._isInactive || settings._quickHangupDelay) {
            z = false;
        }

        if (z)
            showHangupReason(reason, true);
        else {
            // No buttons are offered, so the screen is closed right away.
            showHangupReason(reason, false);
            // Passes false, while the close button passes true.
            CallController.getInstance().hangupCall(false);
        }
    }

    /**
     * Returns without doing anything when the view is not yet created or already destroyed.
     */
    public final void showHangupReason(FlagEHangupReason hangupReason, boolean startTimer) {
        final View view = getView();
        if (view == null) return;
        if (hangupReason != null) {
            TextView textView = view.findViewById(R.id.reasonFld);
            if (textView != null) {
                String text;

                Resources resources = getResources();
                // The first matching flag wins, so a reason carrying both Busy and Failed shows
                // the busy text.
                if (hangupReason.hasFlag(CallAction.Reject))
                    text = resources.getString(R.string.Call_callEndState_eRejectHR);
                else if (hangupReason.hasFlag(CallAction.Busy))
                    text = resources.getString(R.string.Call_callEndState_eBusyHR);
                else if (hangupReason.hasFlag(CallAction.NoAnswer))
                    text = resources.getString(R.string.Call_callEndState_eNoAnswerHR);
                else if (hangupReason.hasFlag(CallAction.NoSoundDevice))
                    text = resources.getString(R.string.Call_callEndState_eNoSoundDeviceHR);
                else if (hangupReason.hasFlag(CallAction.SecuringTimedOut))
                    text = resources.getString(R.string.Call_callEndState_eSecuringTimedOutHR);
                else if (hangupReason.hasFlag(CallAction.Failed))
                    text = resources.getString(R.string.Call_callEndState_failed);
                else
                    text = resources.getString(R.string.Call_callEndState_callEnd);

                textView.setText(text);
            }
        }

        // When false, the buttons get no listeners and the holder keeps its layout visibility.
        if (startTimer) {
            Button retryButton = view.findViewById(R.id.retryBtn);
            if (retryButton != null)
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {
                        FragmentActivity host = getActivity();
                        {
                            // Retry is forwarded only when the result of getActivity() implements
                            // CallActionListener; otherwise the tap does nothing.
                            if (host != null && host instanceof CallActionListener) {
                                ((CallActionListener) host).retryCall();
                            }
                        }
                    }
                });
            Button closeButton = view.findViewById(R.id.closeBtn);
            if (closeButton != null)
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View unused) {
                        CallController settings = CallController.getInstance();
                        settings.hangupCall(true);
                    }
                });
            // The holder is made visible only after both listeners are set.
            View buttonsHolder = view.findViewById(R.id.buttonsHolder);
            if (buttonsHolder != null)
                buttonsHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view itself.
        return inflater.inflate(R.layout.fragment_call_ended, container, false);
    }
}
