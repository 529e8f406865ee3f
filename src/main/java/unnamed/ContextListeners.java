/*
 * Holds a context that is read and written across threads, plus a set of attachers that can be
 * iterated while others are added.
 */
package unnamed;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListeners {
    public volatile Context context;
    public final Set<ContextAttacher> listeners = new CopyOnWriteArraySet<>();
}
