/*
 * Click handler that builds call data for an outgoing, ringing conference call and opens the call
 * screen from the held developer activity. The call data travels to that screen inside the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.FlagEHangupReason;
import com.Privivel.models.dto.CallDataDto;
import com.Privivel.ui.CallActivity;
import com.Privivel.ui.DevelopActivity;

public class ActivityLauncher implements View.OnClickListener {

    public final DevelopActivity activity;

    public ActivityLauncher(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final CallDataDto dto = new CallDataDto(CallType.Conference, CallState.OutgoingRinging,
                TalkMode.CallTalkMode, new FlagEHangupReason(0), 2L);
        final Intent intent = new Intent(activity, CallActivity.class);
        intent.setFlags(335609856);
        // The call data is stored under the "cddto" key, so any screen that reads this intent must
        // use the same key.
        intent.putExtra("cddto", dto);
        activity.startActivity(intent);
    }
}
