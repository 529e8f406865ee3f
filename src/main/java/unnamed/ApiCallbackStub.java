/*
 * Receives a status code over binder and turns it into the result of its ResultApiCall.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * The binder the service calls back on for one ResultApiCall; transaction 1 carries the status
 * code, which becomes the call's result.
 */
public class ApiCallbackStub extends Binder implements ApiCallback {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.ICommonCallbacks";

    public final ResultApiCall call;

    public ApiCallbackStub(ResultApiCall call) {
        this.call = call;
        // Registers this object under DESCRIPTOR so an in-process queryLocalInterface returns it
        // directly.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onResult(int statusCode) {
        // Code 0 is reported as success, any other code as failure carrying that status.
        call.setResult(new StatusResult(new Status(statusCode), statusCode == 0));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // Rejects a parcel whose interface token differs from DESCRIPTOR by throwing
        // SecurityException before any data is read.
        data.enforceInterface(DESCRIPTOR);
        onResult(data.readInt());
        return true;
    }
}
