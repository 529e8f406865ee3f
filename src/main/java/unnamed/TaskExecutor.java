package unnamed;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs camera work one task at a time on its own thread, in the order the tasks were queued.
 * pendingTasks holds the tasks not finished yet, so a caller can cancel them together; a task
 * leaves the list by itself when it finishes.
 */
public final class TaskExecutor {
    /**
     * Copy-on-write, so done() can remove a task on the camera thread while another thread walks
     * the list to cancel them all.
     */
    public final List<Future<?>> pendingTasks = new CopyOnWriteArrayList<>();
    /**
     * A single thread runs tasks strictly in queue order. Being a daemon, it does not keep the
     * process alive.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "camera");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The owner is set and the task listed before it is queued. Otherwise a task that finishes
     * fast could call done() before it is in the list and stay there.
     */
    public <T> Future<T> execute(Task<T> task) {
        task.owner = this;
        this.pendingTasks.add(task);
        this.executor.execute(task);
        return task;
    }

    /**
     * One queued piece of camera work. A task that is not cancellable is never interrupted while
     * it runs: cancelling it only drops it if it has not started yet.
     */
    public static final class Task<T> extends FutureTask<T> {
        public final boolean cancellable;
        public TaskExecutor owner;

        public Task(boolean cancellable, Callable<T> action) {
            super(action);
            this.cancellable = cancellable;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // A task that is not cancellable drops the interrupt request but is still marked
            // cancelled. If it has not started, it never runs.
            return super.cancel(mayInterruptIfRunning && this.cancellable);
        }

        @Override
        protected void done() {
            if (this.owner != null) {
                this.owner.pendingTasks.remove(this);
            }
        }
    }
}
