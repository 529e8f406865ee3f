package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SetBinderRequest extends ResultApiCall {
  public SetBinderRequest(com.google.android.gms.common.api.c googleApiClient) {
    super(googleApiClient);
  }

  /**
   * Writes the callback binder, or a null binder when there is no callback, and sends it as
   * transaction 4.
   */
  @Override
  public final void i(com.google.android.gms.common.api.a.b anyClient)
      throws RemoteException {
    com.google.android.gms.common.internal.c client = (ServiceClient) anyClient;
    ApiCallback callback = this.callback;
    ServiceProxy service = (ServiceProxy) client.t();
    Parcel data = service.obtainData();
    int flag = ParcelSupport.flag;
    if (callback == null) {
      data.writeStrongBinder(null);
    } else {
      data.writeStrongBinder((IBinder) callback);
    }
    service.send(4, data);
  }
}
