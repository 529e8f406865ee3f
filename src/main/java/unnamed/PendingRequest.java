package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A request sent to Google Play services over a Messenger, waiting for its reply. The reply is
 * matched by requestId; what is the message code sent with the data. The outcome is settled once,
 * through finish or fail, on the task of taskSource.
 */
public abstract class PendingRequest<T> {
    public final int requestId;
    public final int what;
    public final Bundle data;
    /**
     * The task completes once, through finish or fail.
     */
    public final TaskCompletionSource<T> taskSource = new TaskCompletionSource<>();

    public PendingRequest(int requestId, int what, Bundle data) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
    }

    /** True for a one-way request, which is complete once the reply acknowledges it. */
    public abstract boolean requiresAck();

    /** Reads the reply's data and settles the request. */
    public abstract void handleResponse(Bundle bundle);

    public void finish(T result) {
        // TaskCompletionSource throws if the task is already settled, so call finish or fail only
        // once.
        taskSource.setResult(result);
    }

    public void fail(RequestException exception) {
        taskSource.setException(exception);
    }
}
