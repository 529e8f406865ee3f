package unnamed;

import com.google.android.gms.common.api.Api;

/**
 * The common Google Play services API: its clients are ServiceClients built by ClientBuilder.
 */
public final class ServiceApi {
    /**
     * The key ties API to the client type that ClientBuilder builds.
     */
    public static final Api.ClientKey<ServiceClient> CLIENT_KEY = new Api.ClientKey<>();

    @SuppressWarnings("unchecked")
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Common.API", new ClientBuilder(), CLIENT_KEY);
}
