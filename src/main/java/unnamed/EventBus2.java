package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The app's event bus: listeners register for numbered events and receive them with an optional
 * Bundle, always on the main thread. A listener registered with deferred true gets an event
 * queued behind the main thread's current work even when it is posted there; otherwise an event
 * posted on the main thread reaches it at once.
 */
public class EventBus2 {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built bus.
     */
    public static volatile EventBus2 instance;

    /**
     * One registration of a listener for one event.
     */
    public static final class Registration {
        public final CallEventListener listener;
        public final boolean deferred;

        public Registration(CallEventListener listener, boolean deferred) {
            this.listener = listener;
            this.deferred = deferred;
        }
    }

    /**
     * Keyed by event number. Read and changed only under this bus's lock.
     */
    public final SparseArray<ArrayList<Registration>> registrations = new SparseArray<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    /**
     * Registering a listener again for the same event replaces its earlier registration. Returns
     * this bus, so registrations can be chained.
     */
    public synchronized EventBus2 register(CallEventListener listener, int event, boolean deferred) {
        ArrayList<Registration> list = registrations.get(event);
        if (list == null) {
            list = new ArrayList<>();
            registrations.put(event, list);
        }
        // Listeners match by identity. A listener has at most one registration per event, so the
        // first match is the only one.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).listener == listener) {
                list.remove(i);
                break;
            }
        }
        // A re-registration goes to the end, after listeners registered in the meantime.
        list.add(new Registration(listener, deferred));
        return this;
    }

    public synchronized void unregister(CallEventListener listener, int event) {
        ArrayList<Registration> list = registrations.get(event);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).listener == listener) {
                list.remove(i);
                break;
            }
        }
    }

    public synchronized boolean isRegistered(CallEventListener listener, int event) {
        ArrayList<Registration> list = registrations.get(event);
        if (list != null) {
            for (Registration registration : list) {
                if (registration.listener == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Delivers the event to every listener registered for it at the time of posting. A queued
     * delivery is dropped if the listener unregistered in the meantime.
     */
    public void post(final int event, final Bundle params) {
        ArrayList<Registration> targets;
        synchronized (this) {
            ArrayList<Registration> list = registrations.get(event);
            // When nobody is registered, nothing is queued.
            if (list == null || list.isEmpty()) {
                return;
            }
            // Copied under the lock, so a listener may register or unregister from onEvent without
            // disturbing this loop. Listeners are called outside the lock.
            targets = new ArrayList<>(list);
        }
        // Off the main thread every delivery is queued, so listeners always run on the main
        // thread.
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        for (final Registration registration : targets) {
            if (registration.deferred || !onMainThread) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the delivery runs. A listener that unregistered and then
                        // registered again still receives it.
                        if (isRegistered(registration.listener, event)) {
                            registration.listener.onEvent(event, params);
                        }
                    }
                });
            } else {
                // Runs before post returns. If the listener throws, the listeners after it get
                // nothing.
                registration.listener.onEvent(event, params);
            }
        }
    }
}
