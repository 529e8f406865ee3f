package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Holds the completion source of the task that a pending result is turned into.
 */
public final class TaskSource {
    /**
     * Completing this source completes its task for everyone waiting on it.
     */
    public final TaskCompletionSource<Object> task = new TaskCompletionSource<>();
}
