/*
 * Bridges a status callback to a task. On success it reads the finished result without waiting and
 * hands it to the task inside the adapter's response. On failure it fails the task with an
 * ApiException built from the status.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Completes a task when the observed pending result is done.
 */
public final class PendingResultCallback implements PendingApiResult.StatusListener {

	public final PendingApiResult pendingResult;
	public final TaskSource taskSource;
	public final PendingResultTasks.ResultFactory resultBuilder;

	public PendingResultCallback(PendingApiResult pendingResult, TaskSource taskSource, PendingResultTasks.ResultFactory resultBuilder,
			CallbackScope callbackScope) {

		this.pendingResult = pendingResult;
		this.taskSource = taskSource;
		this.resultBuilder = resultBuilder;
	}

	@Override
	public final void onComplete(Status status) {
		if (status.isSuccess()) {
			PendingApiResult pending = pendingResult;
			TimeUnit unit = TimeUnit.MILLISECONDS;
			PendingApiResult result = pending;
			Objects.requireNonNull(result);
			// A result already marked consumed makes checkState throw IllegalStateException before
			// any waiting happens.
			Preconditions.checkState(!result.consumed, "Result has already been consumed.");
			Preconditions.checkState(true, "Cannot await if then() has been called.");
			try {
				// A zero timeout never blocks. An unfinished result is completed with RESULT_TIMEOUT,
				// and an interrupt completes it with RESULT_INTERRUPTED.
				if (!result.latch.await(0L, unit)) {
					result.forceFailureUnlessReady(Status.RESULT_TIMEOUT);
				}
			} catch (InterruptedException e) {
				result.forceFailureUnlessReady(Status.RESULT_INTERRUPTED);
			}
			Preconditions.checkState(result.isReady(), "Result is not ready.");
			ApiResult value = result.get();
			TaskSource source = this.taskSource;
			// resultBuilder must be a ResultAdapter: its single response object is filled with the
			// result and given to the task, so any other ResultFactory type throws
			// ClassCastException here.
			ResultResponse response = ((ResultAdapter) resultBuilder).response;
			response.result = value;
			source.task.setResult(response);
			return;
		}
		// Reached for any non-success status; the task then completes with the converted exception
		// instead of a result.
		TaskSource source = this.taskSource;
		ApiException error = ApiExceptionUtil.fromStatus(status);
		source.task.setException(error);
	}
}
