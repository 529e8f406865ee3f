/*
 * Passes only failed task completions on to a callback; successful and canceled tasks are ignored.
 * The listener is checked under the lock, and a FailureNotifyTask is handed to the executor only
 * after the lock is released. A null listener stops the notification.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class TaskCompletionListener<TResult> implements TaskCompleteListener<TResult> {
  @GuardedBy("mLock")
  @Nullable
  public TaskCallback listener;

  public final Executor executor;

  public final Object lock;

  public TaskCompletionListener(Executor executor, TaskCallback listener) {
    this.lock = new Object();
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public final void onComplete(Task<TResult> task) {
    if (!task.isSuccessful() && !task.isCanceled()) {
      synchronized (this.lock) {
        if (this.listener == null) return;
      } 
      this.executor.execute(new FailureNotifyTask(this, task));
    } 
  }
}
