package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * One background thread that runs, in order, the tasks a closed scheduler could not take. The
 * thread starts with the first task.
 */
public final class FallbackExecutor {
    public static final FallbackExecutor INSTANCE = new FallbackExecutor();

    public final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    public Thread thread;

    public void enqueue(Runnable task) {
        // Queued before the thread check, so a task added while the thread is starting is still
        // taken.
        queue.add(task);
        synchronized (this) {
            if (thread == null) {
                thread = new Thread(this::runTasks, "FallbackExecutor");
                // Daemon, so this thread never keeps the process alive.
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    private void runTasks() {
        while (true) {
            try {
                queue.take().run();
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                return;
            } catch (RuntimeException e) {
                Thread current = Thread.currentThread();
                // A failing task goes to the thread's handler, and the loop moves on to the next
                // task.
                current.getUncaughtExceptionHandler().uncaughtException(current, e);
            }
        }
    }
}
