package unnamed;

public abstract class ApiOperation<R extends ApiResult> extends com.google.android.gms.common.api.internal.b<R, ServiceClient> {
    /**
     * Every operation is bound to ServiceApi.API; subclasses only pass the client.
     */
    public ApiOperation(com.google.android.gms.common.api.c client) {
        super(ServiceApi.API, client);
    }
}
