/*
 * Stops the foreground service and removes its notification, then reports the
 * attestation-cannot-verify error string through the service's callback if one is set.
 */
package unnamed;

import com.Privivel.R;
import com.Privivel.services.SafetynetForegroundService;

public class ServiceStopTask implements Runnable {

    public final SafetynetForegroundService service;

    public ServiceStopTask(SafetynetForegroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopForeground(true);
        // The callback field is read once, so the null check and the call use the same reference.
        SafetynetErrorCallback errorCallback = service.callback;
        if (errorCallback != null) {
            errorCallback.onError(R.string.Login_LoginProtocolCausality_AttestationCannotVerify);
        }
    }
}
