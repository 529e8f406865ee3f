package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import java.util.Objects;

/**
 * Client for the service named by the descriptor and start action below.
 */
public final class TelemetryServiceClient extends com.google.android.gms.common.internal.e {
  public final TelemetryClientInfo clientInfo;

  public TelemetryServiceClient(Context context, Looper looper, com.google.android.gms.common.internal.d clientSettings,
      TelemetryClientInfo telemetryClientInfo, ConnectionCallbackHandler connectionCallbacks,
      ConnectionFailureHandler connectionFailedListener) {
    super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
    this.clientInfo = telemetryClientInfo;
  }

  @Override
  public final int m() {
    return 203390000;
  }

  @Override
  public final Feature[] q() {
    return TelemetryFeatures.features;
  }

  @Override
  public final Bundle r() {
    // clientInfo must be non-null. "api" goes into the bundle only when it is set.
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
  public final String u() {
    // Must match the descriptor queried in n.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  public final String v() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  public final IInterface n(IBinder iBinder) {
    // Reuses an in-process proxy when the binder offers one; otherwise it wraps the remote binder.
    if (iBinder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
    return queryLocalInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) queryLocalInterface
        : new TelemetryServiceProxy(iBinder);
  }
}
