package unnamed;

/**
 * The core's log: lines go to the listener set by TeamTalkManager.initialize, and are dropped
 * while there is none.
 */
public class TTLog {

    public static volatile LogListener listener;

    public static void log(String message) {
        // Read once, so a concurrent reset to null cannot fall between the check and the call.
        LogListener current = listener;
        if (current != null) {
            current.onLog(message);
        }
    }
}
