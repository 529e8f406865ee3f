package unnamed;

import com.Privivel.enums.conference.CallAction;

/**
 * What the call screen's fragments ask of the activity hosting them (CallActivity).
 */
public interface CallActionListener {

    /**
     * Ends the current call with the action (hang up, reject, ...).
     */
    void onCallAction(CallAction action);

    /**
     * Answers the ringing call, asking for the microphone permission first when it is missing.
     */
    void answerCallWithPermission();

    /**
     * Resumes the held call, asking for the microphone permission first when it is missing.
     */
    void resumeCallWithPermission();

    /**
     * Starts the ended call again with the name, number or invitees it was started with.
     */
    void retryCall();

    /**
     * The call lock screen was passed; the call itself is shown again.
     */
    void onCallResumed();
}
