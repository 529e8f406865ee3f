package unnamed;

/**
 * Where the callbacks of a pending result are delivered; PendingResultCallback takes one and does
 * not keep it.
 */
public interface CallbackScope {
}
