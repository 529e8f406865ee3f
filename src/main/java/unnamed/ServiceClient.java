package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The connection to the common Google Play service (service id 39) that ServiceApi.API calls go
 * through.
 */
public class ServiceClient extends GmsClient<ServiceProxy> {
    public static final int SERVICE_ID = 39;

    public ServiceClient(Context context, Looper looper, ClientSettings settings,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, SERVICE_ID, settings, callbacks, listener);
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.common.service.START";
    }

    @Override
    protected String getServiceDescriptor() {
        // The same string ServiceProxy writes as its interface token and uses for the local
        // lookup.
        return ServiceProxy.DESCRIPTOR;
    }

    /** Reuses an in-process service when the binder offers one; otherwise wraps the remote binder. */
    @Override
    protected ServiceProxy createServiceInterface(IBinder binder) {
        if (binder == null) {
            // A null binder gives null rather than a proxy around nothing.
            return null;
        }
        IInterface local = binder.queryLocalInterface(ServiceProxy.DESCRIPTOR);
        // The local interface avoids parcels when the service runs in this process.
        return local instanceof ServiceProxy ? (ServiceProxy) local : new ServiceProxy(binder);
    }
}
