package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.CountDownLatch;

/**
 * The pending result of a call to Google Play services. It is set once; latch opens when it is,
 * and get() hands it out once.
 */
public abstract class PendingApiResult<R extends ApiResult> {

    /** Told the status of the call once it is done. */
    public interface StatusListener {
        void onComplete(Status status);
    }

    public final CountDownLatch latch = new CountDownLatch(1);
    /** Set once get() has handed out the result. */
    public boolean consumed;
    public R result;

    /** The result that stands for a call that failed with the given status. */
    public abstract R createFailedResult(Status status);

    public final boolean isReady() {
        // The latch counts down once only, in setResult.
        return latch.getCount() == 0;
    }

    /** Sets the result, unless one is set already. */
    public synchronized void setResult(R result) {
        // Later results are ignored, so the first one set is kept.
        if (isReady()) {
            return;
        }
        this.result = result;
        latch.countDown();
    }

    /** Completes an unfinished call as failed with the given status. */
    public synchronized void forceFailureUnlessReady(Status status) {
        if (!isReady()) {
            // Calling setResult here is allowed because synchronized is reentrant on the same
            // monitor.
            setResult(createFailedResult(status));
        }
    }

    /** Hands out the result and marks it consumed. */
    public synchronized R get() {
        consumed = true;
        return result;
    }
}
