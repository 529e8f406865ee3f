/*
 * Google Play services client for the client telemetry service, built on GmsClient, which does the
 * binding and connection callbacks. The overrides supply what GmsClient asks for: service id 270,
 * a minimum services APK version, the API features, the start action and descriptor, and an extras
 * bundle naming the caller's API. createServiceInterface turns the bound IBinder into a
 * TelemetryServiceProxy.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import java.util.Objects;

public final class TelemetryServiceClient extends GmsClient {
  public final TelemetryClientInfo clientInfo;

  public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings,
      TelemetryClientInfo telemetryClientInfo, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
    this.clientInfo = telemetryClientInfo;
  }

  @Override
  public final int getMinApkVersion() {
    return 203390000;
  }

  @Override
  public final Feature[] getApiFeatures() {
    return TelemetryFeatures.features;
  }

  @Override
  public final Bundle getGetServiceRequestExtraArgs() {
    // Throws NullPointerException when no client info was passed in. When the api name is null,
    // the "api" key is left out rather than stored.
    TelemetryClientInfo clientInfo = this.clientInfo;
    Objects.requireNonNull(clientInfo);
    Bundle bundle = new Bundle();
    String api = clientInfo.api;
    if (api != null) {
      bundle.putString("api", api);
    }
    return bundle;
  }

  @Override
  public final String getServiceDescriptor() {
    // Must match the descriptor queried in createServiceInterface.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  public final String getStartServiceAction() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  public final IInterface createServiceInterface(IBinder iBinder) {
    // A null binder gives null instead of a proxy.
    if (iBinder == null) {
      return null;
    }
    // A local TelemetryServiceProxy found for this descriptor is reused. Any other result,
    // including null, means the binder gets wrapped in a new proxy.
    IInterface queryLocalInterface =
        iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
    return queryLocalInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) queryLocalInterface
        : new TelemetryServiceProxy(iBinder);
  }
}
