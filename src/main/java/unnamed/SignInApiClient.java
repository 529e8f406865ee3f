/*
 * Connects to the sign-in service through the GmsClient base class. The constructor passes
 * SERVICE_ID and the connection callbacks up, the base class uses the start action and descriptor
 * from the two overrides to bind and check the service, and createServiceInterface turns the bound
 * binder into an interface.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Client of the Play services sign-in service.
 */
public final class SignInApiClient extends GmsClient<IInterface> {
    /** The Play services id of the sign-in service. */
    public static final int SERVICE_ID = 91;
    /**
     * Must match the interface descriptor the service's binder declares, and is also the key
     * queryLocalInterface looks up.
     */
    public static final String SERVICE_DESCRIPTOR = "com.google.android.gms.auth.api.signin.internal.ISignInService";
    public static final String START_SERVICE_ACTION = "com.google.android.gms.auth.api.signin.service.START";

    public final SignInApiOptions options;

    public SignInApiClient(Context context, Looper looper, ClientSettings clientSettings, SignInApiOptions options,
                           GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                           GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The base class reports connection and failure through these callbacks.
        super(context, looper, SERVICE_ID, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    protected String getStartServiceAction() {
        return START_SERVICE_ACTION;
    }

    @Override
    protected String getServiceDescriptor() {
        return SERVICE_DESCRIPTOR;
    }

    /** The service's local interface when it runs in this process, else a proxy for the binder. */
    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        // Non-null only when the service object lives in this process, so no cross-process proxy
        // is needed.
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        if (local != null) {
            return local;
        }
        // This interface only carries the binder: asBinder returns the binder it was made from,
        // and callers transact on that binder directly.
        return new IInterface() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }
}
