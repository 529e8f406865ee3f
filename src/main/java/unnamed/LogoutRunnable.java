package unnamed;

/**
 * The part of a logout that may run in the background: drops the server's certificates and the
 * device-check results of the session, and ends the SafetyNet service.
 */
public class LogoutRunnable implements Runnable {

    public final ModeManager manager;

    public LogoutRunnable(ModeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The SafetyNet service is unbound first, then every session value is dropped.
        manager.unbindSafetynetService();
        manager.certificate = null;
        manager.chainCertificate = null;
        manager.attestCertificate = null;
        manager.nonce = null;
        manager.harmfulApps = null;
        manager.loginParams = null;
        // The session token becomes an empty string, while the other fields are set to null.
        manager.sessionToken = "";
    }
}
