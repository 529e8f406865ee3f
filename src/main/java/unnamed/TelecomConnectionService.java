package unnamed;

import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;

/**
 * The connection service of the app's phone account (AudioSettings registers it): Telecom asks it
 * for the connection of each call the app reports (addNewIncomingCall) or places (placeCall), and
 * the TelecomConnection it makes is handed to AudioSettings, through which the call's audio route
 * and hold go.
 */
public class TelecomConnectionService extends ConnectionService {

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle account, ConnectionRequest request) {
        return connect();
    }

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle account, ConnectionRequest request) {
        return connect();
    }

    /**
     * Incoming and outgoing calls get the same kind of connection. Each one is stored in
     * AudioSettings as the current call, replacing any earlier one, and both call flags are
     * raised.
     */
    static Connection connect() {
        TelecomConnection connection = new TelecomConnection();
        // Self-managed, so the app and not the system dialer shows the call's UI.
        connection.setConnectionProperties(Connection.PROPERTY_SELF_MANAGED);
        connection.setConnectionCapabilities(Connection.CAPABILITY_HOLD | Connection.CAPABILITY_SUPPORT_HOLD | Connection.CAPABILITY_MUTE);
        connection.setAudioModeIsVoip(true);
        AudioSettings settings = AudioSettings.getInstance();
        settings.connection = connection;
        settings.callActive = true;
        settings.telecomActive = true;
        return connection;
    }
}
