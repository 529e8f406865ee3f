package unnamed;

import com.brisarex.tt.TeamTalkManager;

import java.util.ArrayList;

/**
 * The recents list the core sends: entries collect between onStartRecentList and
 * onEndRecentList, then replace recents; the counters are those of the last list.
 */
public class RecentsManager {

    /**
     * Volatile so the double-checked creation below never hands out a partly built instance.
     */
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
        // Checked again under the lock, so two threads racing here still create one instance.
        if (instance == null) {
            synchronized (RecentsManager.class) {
                if (instance == null) {
                    instance = new RecentsManager();
                }
            }
        }
        return instance;
    }

    /**
     * The user has seen the recents list (the Recents tab was shown, or is being left): the core
     * is told the list is read up to its latest activity, the new-recents count and the stored
     * "new_recents_count" drop to 0, the missed-call notifications go and event 555 redraws the
     * Recents tab badge and list.
     */
    public void onRecentsShown() {
        long lastActivityMillis = 0;
        // The latest of the activity and event times over all recents; an empty list leaves 0 and
        // the core is not told.
        for (ParticipantPttEvent recent : recents) {
            lastActivityMillis = Math.max(lastActivityMillis, Math.max(recent.lastActivityTimeMillis, recent.eventTimeMillis));
        }
        // The core counts time in seconds.
        if (lastActivityMillis > 0 && TeamTalkManager.getInstance().core != null) {
            // Whole seconds, truncated: 90,500 ms is sent as 90.
            TeamTalkManager.getInstance().core.recentListRead(lastActivityMillis / 1000L);
        }
        newRecentsCount = 0;
        // The missed-message count and the last missed times are left as they are.
        missedCallCount = 0;
        Preferences.putInt(AppContextHolder.getInstance().context, "new_recents_count", 0);
        NotificationHelper.getInstance().cancelNotificationGroup("tg_missed_call");
        // The counts are stored before event 555, so the redrawn badge reads 0.
        PinAttemptStore.getInstance().updateRecentsCount();
        EventBus2.getInstance().post(555, null);
    }
}
