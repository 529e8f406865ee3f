package unnamed;

/**
 * The response a task completes with: it wraps the result of the call.
 */
public class ResultResponse {
    /**
     * Set by ResultAdapter.convert, and null until then.
     */
    public ApiResult result;

    public ApiResult getResult() {
        return result;
    }
}
