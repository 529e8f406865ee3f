package unnamed;

/**
 * Receiver of a native session's callbacks; TTSession holds it in its callback field and passes
 * the core's call state changes on to it.
 */
public interface SessionCallback {

    /**
     * All four values arrive as raw ints from the core. isForceCmd is an int, not a boolean.
     */
    void onCallStateChanged(int callState, int hangupResult, int hangupReason, int isForceCmd);
}
