/*
 * Base class that tracks one piece of state for a set of listeners. Subclasses start and stop the
 * underlying tracking and read the state, while this class keeps the listener set and the last
 * state under one lock. setState notifies listeners only when the value changes, and removing the
 * last listener stops tracking.
 */
package unnamed;

import android.content.Context;

import androidx.work.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker<T> {

    public static final String logTag = Logger.tagWithPrefix("ConstraintTracker");

    public final Context context;

    public final Object lock = new Object();

    public final Set<ConstraintListener<T>> listeners = new LinkedHashSet<>();

    public T state;

    public ConstraintTracker(Context context) {
        // Keeps the application context, so a short-lived context passed in is not retained.
        this.context = context.getApplicationContext();
    }

    public void removeListener(ConstraintListener<T> listener) {
        synchronized (lock) {
            // Tracking stops only when a listener that was present is removed and the set becomes
            // empty; removing an unknown listener does nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    public abstract void startTracking();

    public abstract void stopTracking();

    public abstract T readState();

    public void setState(T newState) {
        synchronized (lock) {
            T oldState = state;
            // The identity check covers the same reference and two nulls. A null old state with a
            // non-null new one counts as a change, so the first value always notifies.
            if (oldState != newState && (oldState == null || !oldState.equals(newState))) {
                state = newState;
                // Listeners are notified from a copy, so one that adds or removes listeners during
                // its callback does not break the loop.
                List<ConstraintListener<T>> listenersIterable = new ArrayList<ConstraintListener<T>>(listeners);
                for (ConstraintListener<T> listener : listenersIterable) {
                    listener.onStateChanged(state);
                }
            }
        }
    }

}
