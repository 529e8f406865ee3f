package unnamed;

import com.google.android.gms.common.api.Result;

/**
 * The result of a call to Google Play services: its status and whether the call achieved what it
 * asked for.
 */
public interface ApiResult extends Result {
    /**
     * For results built by ApiCallbackStub this is true exactly when the status code is 0.
     */
    boolean isSuccess();
}
