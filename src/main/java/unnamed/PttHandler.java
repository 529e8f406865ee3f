package unnamed;

import java.util.ArrayList;

/**
 * Push-to-talk state of the current call: active while a push-to-talk call is in progress, with
 * the playback streams open for it.
 */
public class PttHandler {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    public static volatile PttHandler instance;

    public boolean active = false;
    /**
     * A plain list with no locking of its own.
     */
    public final ArrayList<PlaybackStream> streams = new ArrayList<>();

    public static PttHandler getInstance() {
        if (instance == null) {
            synchronized (PttHandler.class) {
                if (instance == null) {
                    instance = new PttHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Push-to-talk goes on again once its call is in progress (again).
     */
    public void resume() {
        // Only sets the flag; the open streams are left as they are.
        active = true;
    }
}
