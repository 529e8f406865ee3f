package unnamed;

/**
 * State of the offline-message token as the core last reported it (onOffMsgTokenNotify): 0 not
 * reported yet, 2 token set-up skipped, 3 no usable token, 4 the token's password is asked for,
 * 5 a token is being generated, 6 a software token and 7 a hardware token are ready.
 */
public class TokenState {

    /**
     * volatile for the double-checked locking below, so another thread cannot see a half-built
     * instance.
     */
    public static volatile TokenState instance;

    public int state;

    public static TokenState getInstance() {
        if (instance == null) {
            synchronized (TokenState.class) {
                if (instance == null) {
                    instance = new TokenState();
                }
            }
        }
        return instance;
    }

    public boolean isTokenEnabled() {
        // Only states 6 and 7 mean a token is ready.
        return state == 6 || state == 7;
    }

    public void reset() {
        // Back to 0, as before the core's first report.
        state = 0;
    }
}
