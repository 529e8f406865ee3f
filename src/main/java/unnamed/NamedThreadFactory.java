/*
 * Creates threads from the platform default factory, wraps each task in a DispatchRunnable and
 * gives every thread the same fixed name.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    /**
     * Constructs a ThreadFactory
     *
     * @param name the name given to every created Thread
     */
    public NamedThreadFactory(@RecentlyNonNull String name) {
        this.name = name;
    }

    @RecentlyNonNull
    @Override
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        // The task is wrapped before the default factory sees it; setName then replaces the
        // generated default name.
        Thread thread = defaultFactory.newThread(new DispatchRunnable(runnable));
        thread.setName(name);
        return thread;
    }
}
