package unnamed;

import android.content.Intent;
import android.view.View;

import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.FlagEHangupReason;
import com.Privivel.models.dto.CallDataDto;
import com.Privivel.ui.CallActivity;
import com.Privivel.ui.DevelopActivity;

/**
 * Develop screen: opens the call screen as for a ringing incoming one-to-one call.
 */
public class IncomingCallClickListener implements View.OnClickListener {

    public final DevelopActivity activity;

    public IncomingCallClickListener(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The incoming counterpart of the outgoing test call (ActivityLauncher): a fixed ringing
        // one-to-one call with hangup reason 0, started with the same flags.
        final CallDataDto dto = new CallDataDto(CallType.Call, CallState.IncommingRinging,
                TalkMode.CallTalkMode, new FlagEHangupReason(0), 1L);
        final Intent intent = new Intent(activity, CallActivity.class);
        // CLEAR_TOP reuses an existing call screen and removes the screens above it; NO_ANIMATION
        // skips the opening transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // CallActivity must read the call data under this same key.
        intent.putExtra("cddto", dto);
        activity.startActivity(intent);
    }
}
