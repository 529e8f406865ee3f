/*
 * Success continuation that turns a Bundle result into an already completed Task; it keeps no
 * state, so the single shared INSTANCE serves every caller.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Resolves to null when the bundle carries a messenger, else to the bundle itself.
 */
public final class MessengerResultConverter implements SuccessContinuation {

    public static final SuccessContinuation INSTANCE = new MessengerResultConverter();

    @Override
    public final Task then(Object obj) {
        Bundle data = (Bundle) obj;
        int cloudMessagingValue = CloudMessagingRpc.nextRequestId;
        // A null bundle counts as having no messenger, so it reaches the else branch and the task
        // still completes with null.
        boolean isMessengerResponse = data != null && data.containsKey("google.messenger");
        if (isMessengerResponse) {
            return Tasks.forResult(null);
        } else {
            return Tasks.forResult(data);
        }
    }
}
