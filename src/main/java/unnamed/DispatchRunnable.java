/*
 * Wraps one of nine kinds of target in a single Runnable. Each constructor fixes a type code and
 * the target, and run switches on that code to perform the target's one deferred action. These
 * actions include failing a waiter with a timeout, reporting a connection failure, running a task
 * or runnable, notifying a completion listener, starting a token sync, and persisting a string
 * queue to SharedPreferences. Both fields are final, so a given instance always performs the same
 * action.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

public final class DispatchRunnable implements Runnable {
    /**
     * Codes 0, 1 and 3 to 9 are assigned by the constructors; no constructor assigns 2. Code 9 has
     * no case of its own and is handled by the default branch in run.
     */
    public final int type;
    public final Object target;

    public DispatchRunnable(TokenSync messaging) {
        this.type = 7;
        this.target = messaging;
    }

    public DispatchRunnable(ServiceConnectionClient client) {
        this.type = 3;
        this.target = client;
    }

    public DispatchRunnable(SharedPreferencesQueue queue) {
        this.type = 8;
        this.target = queue;
    }

    public DispatchRunnable(ResponseWaiter waiter) {
        this.type = 0;
        this.target = waiter;
    }

    public DispatchRunnable(DeferredTask task) {
        this.type = 5;
        this.target = task;
    }

    public DispatchRunnable(Runnable runnable) {
        this.type = 4;
        this.target = runnable;
    }

    public DispatchRunnable(ApiTask task) {
        this.type = 1;
        this.target = task;
    }

    public DispatchRunnable(CompletionListenerHolder holder) {
        this.type = 6;
        this.target = holder;
    }

    public DispatchRunnable(IntentBinder.IntentTask intentTask) {
        this.type = 9;
        this.target = intentTask;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((ResponseWaiter) this.target).fail(new IOException("TIMEOUT"));
                return;
            case 1:
                ApiTask task = (ApiTask) this.target;
                task.run();
                return;
            // Only the IntentTask constructor reaches this branch, with type 9. The task is
            // finished after its intent's action is read.
            default:
                IntentBinder.IntentTask intentTask = (IntentBinder.IntentTask) this.target;
                intentTask.intent.getAction();
                intentTask.finish();
                return;
            case 3:
                ServiceConnectionClient client = (ServiceConnectionClient) this.target;
                ((GoogleApiClient.OnConnectionFailedListener) client.callbacks).onConnectionFailed(new ConnectionResult(4));
                return;
            case 4:
                // Sets the current thread to the default priority, 0, before running the wrapped
                // runnable. The priority change stays in effect on that thread afterwards.
                android.os.Process.setThreadPriority(0);
                ((Runnable) this.target).run();
                return;
            case 5:
                ((DeferredTask) this.target).execute();
                return;
            case 6:
                CompletionListenerHolder holder = (CompletionListenerHolder) this.target;
                // The listener is read and called while holding the holder's lock. Other code that
                // locks the same object therefore cannot change it between the null check and the
                // call.
                synchronized (holder.lock) {
                    if (holder.listener != null) {
                        holder.listener.onComplete();
                    }
                }
                return;
            case 7:
                TokenSync firebaseMessaging = (TokenSync) this.target;
                // Sync starts only when auto-init is enabled; otherwise this branch does nothing.
                if (firebaseMessaging.isAutoInitEnabled()) {
                    firebaseMessaging.startSyncIfNecessary();
                    return;
                }
                return;
            case 8:
                SharedPreferencesQueue queue = (SharedPreferencesQueue) this.target;
                // Holding the items lock keeps the list unchanged while it is joined and written.
                synchronized (queue.items) {
                    SharedPreferences.Editor editor = queue.preferences.edit();
                    String key = queue.key;
                    // every item is followed by the separator, the last one too
                    StringBuilder builder = new StringBuilder();
                    for (String item : queue.items) {
                        builder.append(item);
                        builder.append(queue.separator);
                    }
                    // With items "a" and "b" and separator ",", the stored string is "a,b,". An
                    // empty queue stores an empty string. commit writes synchronously, and its
                    // boolean result is not checked.
                    editor.putString(key, builder.toString()).commit();
                }
                return;
        }
    }
}
