package unnamed;

/**
 * A continuation that can be cancelled; it holds the handle that ties it to its parent job.
 */
public class CancellableContinuationImpl {
    /**
     * The parent's disposable handle; set to NonDisposableHandle once the handle is released.
     */
    public volatile Object _parentHandle;
}
