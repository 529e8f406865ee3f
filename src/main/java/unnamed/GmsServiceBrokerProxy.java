/*
 * Client-side binder proxy for the IGmsServiceBroker interface. getService writes the interface
 * token, the callbacks binder and the request into a parcel, sends transaction 46 to the wrapped
 * binder, and rethrows any exception recorded in the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;

public final class GmsServiceBrokerProxy implements IGmsServiceBroker {
    public final IBinder remote;


    @Override
    public final void getService(IGmsCallbacks gmsCallbacks, GetServiceRequest getServiceRequest) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                // The callbacks must be a binder; any other implementation fails this
                // cast.
                data.writeStrongBinder((IBinder) gmsCallbacks);
                // A 1 marks the following parcelable as present, the layout that AIDL stubs read
                // before the flattened request.
                data.writeInt(1);
                getServiceRequest.writeToParcel(data, 0);
                remote.transact(46, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            // A RemoteException passes through unchanged; sneakyThrow never returns, and the throw
            // only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }


    public GmsServiceBrokerProxy(IBinder iBinder) {
        remote = iBinder;
    }


    @Override
    public final IBinder asBinder() {
        return remote;
    }

    // Rethrows checked exceptions (such as RemoteException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
