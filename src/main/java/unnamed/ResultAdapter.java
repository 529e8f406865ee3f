package unnamed;

/**
 * Hands the call's result to the task inside the given response object.
 */
public final class ResultAdapter implements PendingResultTasks.ResultFactory {
    public final ResultResponse response;

    public ResultAdapter(ResultResponse response) {
        this.response = response;
    }

    @Override
    public Object convert(ApiResult result) {
        // This changes the shared response object, so each adapter needs its own response.
        response.result = result;
        return response;
    }
}
