/*
 * Supplies a factory for the sign-in API: buildClient hands every argument it receives, unchanged,
 * to a new SignInApiClient, so the options, looper and connection callbacks given for the API all
 * reach that client.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builds the sign-in API's client.
 */
public final class AuthClientBuilder extends Api.AbstractClientBuilder<SignInApiClient, SignInApiOptions> {
    /**
     * A new client is made on each call; nothing is cached or reused here.
     */
    @Override
    public SignInApiClient buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                       SignInApiOptions options,
                                       GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                       GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        return new SignInApiClient(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
    }
}
