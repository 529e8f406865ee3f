/*
 * Queues TaskCompletionSource2 listeners and hands each the given Task when drain is called. Only
 * one drain loop runs at a time; other callers return at once, and the running loop also delivers
 * listeners enqueued meanwhile.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.Queue;

import javax.annotation.concurrent.GuardedBy;

public final class ListenerQueue<TResult> {
    @GuardedBy("mLock")
    public Queue<TaskCompletionSource2<TResult>> listeners;
    @GuardedBy("mLock")
    public boolean draining;
    public final Object lock = new Object();

    public final void enqueue(TaskCompletionSource2<TResult> taskCompletionSource2) {
        Object obj = this.lock;
        synchronized (obj) {
            if (this.listeners == null) {
                this.listeners = new ArrayDeque<>();
            }
            this.listeners.add(taskCompletionSource2);
        }
    }

    public final void drain(Task<TResult> tResultTask) {
        Object obj = this.lock;
        synchronized (obj) {
            // With no queue created yet, nothing has been enqueued and there is nothing to
            // deliver.
            if (this.listeners == null || this.draining) {
                return;
            }
            this.draining = true;
        }
        // Listeners are notified outside the lock
        while (true) {
            TaskCompletionSource2<TResult> listener;
            Object obj2 = this.lock;
            synchronized (obj2) {
                listener = this.listeners.poll();
                // The flag is cleared under the same lock as the empty check, so a later enqueue
                // waits for the next drain.
                if (listener == null) {
                    this.draining = false;
                    return;
                }
            }
            listener.onComplete(tResultTask);
        }
    }
}
