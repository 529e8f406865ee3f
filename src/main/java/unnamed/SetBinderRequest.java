/*
 * Runs a call by writing the inherited callback as a strong binder into a Parcel obtained from the
 * service proxy, then sending that parcel with code 4.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class SetBinderRequest extends ResultApiCall {
  public SetBinderRequest(GoogleApiClient googleApiClient) {
    super(googleApiClient);
  }

  @Override
  public final void doExecute(Api.AnyClient anyClient)
      throws RemoteException {
    // The casts require anyClient to be a ServiceClient and its service to be a ServiceProxy. Any
    // other type throws ClassCastException.
    BaseGmsClient client = (ServiceClient) anyClient;
    ApiCallback callback = this.callback;
    ServiceProxy service = (ServiceProxy) client.getService();
    Parcel data = service.obtainData();
    int flag = ParcelSupport.flag;
    // A null callback is written as a null binder, so the parcel still carries that entry.
    if (callback == null) {
      data.writeStrongBinder(null);
    } else {
      data.writeStrongBinder((IBinder) callback);
    }
    service.send(4, data);
  }
}
