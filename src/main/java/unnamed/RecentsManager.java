package unnamed;

import java.util.ArrayList;

/**
 * The recents list the core sends: entries collect between onStartRecentList and
 * onEndRecentList, then replace recents; the counters are those of the last list.
 */
public class RecentsManager {

    public static volatile RecentsManager instance;

    /**
     * The last complete list.
     */
    public ArrayList<ParticipantPttEvent> recents = new ArrayList<>();
    /**
     * The list being received; null outside a list load.
     */
    public ArrayList<ParticipantPttEvent> recentEntries;
    /**
     * The details of one recent being received; null outside a detail load.
     */
    public ArrayList<ParticipantPttEvent> detailEntries;

    public int newRecentsCount;
    public int missedCallCount;
    public int missedMessageCount;
    public long lastMissedCallTime;
    public long lastMissedMessageTime;

    public static RecentsManager getInstance() {
        if (instance == null) {
            synchronized (RecentsManager.class) {
                if (instance == null) {
                    instance = new RecentsManager();
                }
            }
        }
        return instance;
    }
}
