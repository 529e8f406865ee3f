package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

/**
 * Waits for the reply to a request; the reply or the failure settles its task once.
 */
public class ResponseWaiter {
    public final TaskCompletionSource<Bundle> reply = new TaskCompletionSource<>();

    public void fail(IOException exception) {
        // trySetException does nothing once the task is settled, so a failure after the reply
        // changes nothing.
        reply.trySetException(exception);
    }
}
