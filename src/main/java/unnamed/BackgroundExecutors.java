package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background threads for camera work.
 */
public final class BackgroundExecutors {
    /** One thread, so frames are processed in the order they came. */
    public static final ExecutorService DEFAULT = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "FrameProcessing");
            // Daemon, so a frame still being processed does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Holds only the shared executor and is never instantiated.
     */
    private BackgroundExecutors() {
    }
}
