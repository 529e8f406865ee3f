package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Talks to the common Google Play service through its binder: each call is a parcel that starts
 * with the service's interface token and is sent one way.
 */
public class ServiceProxy implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.ICommonService";

    public final IBinder remote;

    public ServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A new parcel for a call, holding the interface token. */
    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The receiving service checks this token before reading the call.
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /** Sends the call as the given transaction without waiting for a reply, then recycles it. */
    public void send(int code, Parcel data) throws RemoteException {
        try {
            // FLAG_ONEWAY returns without waiting, so failures on the service side are not
            // reported here.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally even when transact throws, so callers must not use data
            // afterwards.
            data.recycle();
        }
    }
}
