package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Wraps a continuation so that each resumption runs through its dispatcher.
 */
public final class DispatchedContinuation<T> implements Continuation<T> {
    public final ContinuationDispatcher dispatcher;
    public final Continuation<? super T> continuation;

    /**
     * The cancellable continuation that reuses this one, if any; released by the dispatcher.
     */
    public volatile Object _reusableCancellableContinuation;

    public DispatchedContinuation(ContinuationDispatcher dispatcher, Continuation<? super T> continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public CoroutineContext getContext() {
        // Same context as the wrapped continuation, so the dispatcher sees its elements.
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        // Only schedules the resumption. The wrapped continuation resumes later, on the thread the
        // dispatcher picks.
        dispatcher.dispatch(getContext(), () -> continuation.resumeWith(result));
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + dispatcher + ", " + continuation + ']';
    }
}
