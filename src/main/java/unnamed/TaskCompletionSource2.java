package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Told when a task completes, with the completed task.
 */
public interface TaskCompletionSource2<TResult> {
    /**
     * Called once the task is complete; the task then holds either its result or its failure.
     */
    void onComplete(Task<TResult> task);
}
