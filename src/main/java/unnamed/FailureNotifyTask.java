package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Tells the listener's callback the failed task's exception, unless the callback was removed in
 * the meantime.
 */
public final class FailureNotifyTask implements Runnable {
    public final TaskCompletionListener<?> owner;
    public final Task<?> task;

    public FailureNotifyTask(TaskCompletionListener<?> owner, Task<?> task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        // Checked under the owner's lock, so a callback removed concurrently is not called after
        // its removal.
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onFailure(task.getException());
            }
        }
    }
}
