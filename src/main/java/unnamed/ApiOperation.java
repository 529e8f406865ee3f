/*
 * Base for asynchronous API calls that yield an ApiResult, bound to ServiceApi.API and run on the
 * given GoogleApiClient.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BaseImplementation;

public abstract class ApiOperation<R extends ApiResult> extends BaseImplementation.ApiMethodImpl<R, ServiceClient> {
    public ApiOperation(GoogleApiClient client) {
        super(ServiceApi.API, client);
    }
}
