package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Hands intents to a bound service, one task each.
 */
public class IntentBinder {

    /** One intent waiting to be handled; finish() reports it handled. */
    public static class IntentTask {
        public final Intent intent;
        public final TaskCompletionSource<Void> done = new TaskCompletionSource<>();

        public IntentTask(Intent intent) {
            this.intent = intent;
        }

        public void finish() {
            // trySetResult leaves an already finished task alone, so a second finish does not
            // throw.
            done.trySetResult(null);
        }
    }
}
