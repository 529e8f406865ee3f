package unnamed;

import android.os.Bundle;

/**
 * Process-wide login and lock state of the app, read by the screens and singletons to decide
 * what to show and what to keep running.
 */
public class AuthStateHolder {

    public enum AuthState {
        Initializing,
        Initialized,
        Logged,
        Logoff,
        Disconnected,
        ShortReconnecting,
        LongReconnecting
    }

    /**
     * volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile AuthStateHolder instance;

    /**
     * Null until the core is started in this process.
     */
    public AuthState state;

    /**
     * True while the app lock (PIN or fingerprint) hides the app.
     */
    public boolean locked;

    /**
     * The lock job is to wait at least five minutes even when a shorter time is set.
     */
    public boolean needForceLock;

    /**
     * Set when the launcher is to route again once the current flow ends.
     */
    public boolean pendingLaunch;

    public boolean inBackground;

    /**
     * The tab the main screen shows: "Contacts", "Messages" or "Recents".
     */
    public String currentTab = "Contacts";

    /**
     * Something the main screen is to do once shown (1 opens the contact in pendingArguments),
     * and the step it has reached.
     */
    public int pendingAction;
    public Bundle pendingArguments;
    public int pendingState;

    /**
     * Set while another app is open for the current screen (camera, file picker), so that
     * leaving the app for it does not count as going to the background.
     */
    public boolean externalActivityPending;

    /**
     * The app's task was removed from recents; no contact subscription or lock job is started for
     * it any more.
     */
    public boolean complete;

    /**
     * A forced password change arrived while authenticated and is shown once the current screen
     * allows it.
     */
    public boolean passwordChangePending;

    /**
     * The speaker choice for the next call.
     */
    public boolean speakerRequested;

    /**
     * While active, the background lock timer runs.
     */
    public boolean timerActive;

    /**
     * Failed unlock attempts and the last one entered, reset on logout.
     */
    public int counter;
    public String lastEntry;

    public static AuthStateHolder getInstance() {
        if (instance == null) {
            synchronized (AuthStateHolder.class) {
                if (instance == null) {
                    instance = new AuthStateHolder();
                }
            }
        }
        return instance;
    }

    /**
     * True while the core has not been started in this process, so the stored login is still to
     * be restored by initializing it.
     */
    public boolean hasStoredLogin() {
        // Nothing but a null state marks the core as not yet started in this process.
        return state == null;
    }

    public boolean isLoggedIn() {
        return state == AuthState.Logged;
    }

    /**
     * Logged in, or reconnecting a session that was logged in.
     */
    public boolean isActive() {
        // Initializing, Initialized, Logoff and Disconnected count as inactive. A reconnect keeps
        // the session active.
        return state == AuthState.Logged || state == AuthState.ShortReconnecting
                || state == AuthState.LongReconnecting;
    }

    /**
     * The user has a session, connected or being reconnected, and is past the login screens.
     */
    public boolean isAuthenticated() {
        // Same test as isActive.
        return isActive();
    }

    public boolean isLoggingOut() {
        return state == AuthState.Logoff;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Unlocking resets the failed-attempt count and the last entry. Locking keeps them.
        if (!locked) {
            counter = 0;
            lastEntry = null;
        }
    }

    public boolean isComplete() {
        return complete;
    }

    public void setTimerActive(boolean active) {
        timerActive = active;
    }

    /**
     * Applies a new login state: a logged-in state clears the lock unless lock is asked for, and
     * starts the lock timer when the app is to lock. Event 1002 then lets the screens follow.
     */
    public void update(boolean lock) {
        // States other than Logged leave the lock and the timer untouched, but event 1002 is
        // posted in every case.
        if (isLoggedIn()) {
            setLocked(lock);
            // Lock and timer follow the same flag: locking starts the background timer and
            // unlocking stops it.
            setTimerActive(lock);
        }
        EventBus2.getInstance().post(1002, null);
    }
}
