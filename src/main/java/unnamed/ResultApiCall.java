package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class ResultApiCall extends ApiOperation {
  /**
   * Each call gets its own callback bound to this instance.
   */
  public final ApiCallback callback = new ApiCallbackStub(this);

  public ResultApiCall(com.google.android.gms.common.api.c googleApiClient) {
    super(googleApiClient);
  }

  @Override
  public final Result b(Status status) {
    return new StatusResult(status, false);
  }
}
