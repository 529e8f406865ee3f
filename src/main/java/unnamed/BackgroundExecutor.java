/*
 * Queues each command on a single thread, so commands run one at a time in the order they were
 * given.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs commands, in order, on one background thread.
 */
public final class BackgroundExecutor implements Executor {
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "BackgroundExecutor");
            // A daemon thread does not keep the JVM alive, so commands still queued may never run
            // if the process exits first.
            thread.setDaemon(true);
            return thread;
        }
    });

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
