package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Completes a task when the observed pending result is done.
 */
public final class PendingResultCallback implements PendingApiResult.StatusListener {

	public final PendingApiResult pendingResult;
	public final TaskSource taskSource;
	public final PendingResultTasks.ResultFactory resultBuilder;

	/**
	 * callbackScope is accepted but not stored.
	 */
	public PendingResultCallback(PendingApiResult pendingResult, TaskSource taskSource, PendingResultTasks.ResultFactory resultBuilder,
			CallbackScope callbackScope) {

		this.pendingResult = pendingResult;
		this.taskSource = taskSource;
		this.resultBuilder = resultBuilder;
	}

	@Override
	public final void onComplete(Status status) {
		if (status.B()) {
			PendingApiResult pending = pendingResult;
			TimeUnit unit = TimeUnit.MILLISECONDS;
			BasePendingResult result = (BasePendingResult) pending;
			Objects.requireNonNull(result);
			com.google.android.gms.common.internal.b.i(!result.h, "Result has already been consumed.");
			com.google.android.gms.common.internal.b.i(true, "Cannot await if then() has been called.");
			try {
				// A zero timeout never blocks. An unfinished result is completed with Status.l,
				// and an interrupt completes it with Status.k.
				if (!result.c.await(0L, unit)) {
					result.c(Status.l);
				}
			} catch (InterruptedException e) {
				result.c(Status.k);
			}
			com.google.android.gms.common.internal.b.i(result.d(), "Result is not ready.");
			ApiResult value = result.f();
			TaskSource source = this.taskSource;
			// The adapter's response object is filled in and handed to the task.
			ResultResponse response = ((ResultAdapter) resultBuilder).response;
			response.result = value;
			source.task.setResult(response);
			return;
		}
		TaskSource source = this.taskSource;
		ApiError error = com.google.android.gms.common.internal.b.j(status);
		source.task.setException(error);
	}
}
