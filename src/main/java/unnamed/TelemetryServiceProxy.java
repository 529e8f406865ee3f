package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The telemetry service as reached through its remote binder.
 */
public class TelemetryServiceProxy implements IInterface {
    /**
     * Every call to the service is sent through this binder.
     */
    public final IBinder remote;

    public TelemetryServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
