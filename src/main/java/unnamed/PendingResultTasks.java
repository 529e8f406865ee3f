package unnamed;

/**
 * Turns pending results of Google Play services calls into tasks.
 */
public final class PendingResultTasks {

    /** Makes the value a task completes with out of the call's result. */
    public interface ResultFactory {
        /**
         * Gets the finished call's result; its return value is what the task completes with.
         */
        Object convert(ApiResult result);
    }
}
