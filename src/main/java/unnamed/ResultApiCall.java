/*
 * Base for Google API calls whose failure result is a StatusResult wrapping the given Status with
 * false. Each instance creates an ApiCallbackStub tied to itself, which subclasses send to the
 * service.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class ResultApiCall extends ApiOperation {
  public final ApiCallback callback = new ApiCallbackStub(this);

  public ResultApiCall(GoogleApiClient googleApiClient) {
    super(googleApiClient);
  }

  @Override
  public final Result createFailedResult(Status status) {
    return new StatusResult(status, false);
  }
}
