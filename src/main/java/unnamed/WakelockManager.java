package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * The wake lock the core asks for while it needs the CPU, for example during a call; owner is
 * the core's token for it, -100 when none is held.
 */
public class WakelockManager {

    public static volatile WakelockManager instance;

    public PowerManager.WakeLock wakeLock;
    public int owner = -100;

    public static WakelockManager getInstance() {
        // Double-checked: the volatile field makes the fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (WakelockManager.class) {
                if (instance == null) {
                    instance = new WakelockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes a partial wake lock for the owner, or a screen one when keepScreenOn is true; a lock
     * already held is only handed to the new owner.
     */
    public synchronized void acquire(Context context, int owner, boolean keepScreenOn) {
        // The owner is taken even when no lock is made, for example when there is no PowerManager.
        this.owner = owner;
        // A held lock keeps its level, so keepScreenOn does not switch an existing lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        int level = keepScreenOn ? PowerManager.SCREEN_DIM_WAKE_LOCK : PowerManager.PARTIAL_WAKE_LOCK;
        wakeLock = powerManager.newWakeLock(level, "Privivel:core");
        // Acquired without a timeout; nothing in this class releases it.
        wakeLock.acquire();
    }

    /**
     * Drops a lock that is no longer held, so that owner tells whether one is.
     */
    public synchronized void update() {
        // Only a lock that is no longer held is dropped; a held lock keeps its owner.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock = null;
            owner = -100;
        }
    }
}
