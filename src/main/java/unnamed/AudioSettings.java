package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.Privivel.R;

/**
 * State of the call's integration with the system Telecom framework: whether calls go through it,
 * the Connection that carries the current call, and how far placing or reporting a call got.
 * While telecomEnabled is false the app handles audio, ringing and GSM conflicts itself.
 */
public class AudioSettings {

    /**
     * volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile AudioSettings instance;

    /**
     * Calls are placed and reported through Telecom with phoneAccountHandle.
     */
    public boolean telecomEnabled = false;
    /**
     * The app's Telecom account; required while telecomEnabled is true.
     */
    public PhoneAccountHandle phoneAccountHandle;
    /**
     * The Telecom connection of the current call, null when there is none.
     */
    public Connection connection;
    /**
     * A Telecom connection is carrying the current call, so audio routes go through it.
     */
    public boolean callActive = false;
    /**
     * Telecom rings for the incoming call itself, so the app plays no ringtone.
     */
    public boolean systemRinging = false;
    /**
     * The current call has ended; cleared when a new call rings or dials.
     */
    public boolean callEnded = false;
    /**
     * An outgoing call is waiting to be handed to Telecom.
     */
    public boolean pendingCall = false;
    /**
     * The outgoing call was handed to Telecom (TelecomManager.placeCall).
     */
    public boolean callPlaced = false;
    /**
     * Telecom has taken the current call over.
     */
    public boolean telecomActive = false;
    /**
     * Telecom accepted the incoming call (TelecomManager.addNewIncomingCall).
     */
    public boolean incomingCallAccepted = false;

    /**
     * Registers the app's self-managed phone account with Telecom, with TelecomConnectionService
     * as its connection service; calls then go through Telecom.
     */
    public AudioSettings() {
        Context context = AppContextHolder.getInstance().context;
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // Without a TelecomManager, telecomEnabled stays false and phoneAccountHandle stays null,
        // so the app handles calls itself.
        if (telecom != null) {
            phoneAccountHandle = new PhoneAccountHandle(new ComponentName(context, TelecomConnectionService.class), "Privivel");
            // A self-managed account lets the app keep its own call screens while Telecom
            // arbitrates audio and other calls. Registering one needs the MANAGE_OWN_CALLS
            // permission.
            telecom.registerPhoneAccount(PhoneAccount.builder(phoneAccountHandle, context.getString(R.string.app_name))
                    .setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED).build());
            telecomEnabled = true;
        }
    }

    public static AudioSettings getInstance() {
        // Double-checked locking: only the first callers take the lock, and only one of them
        // constructs the instance.
        if (instance == null) {
            synchronized (AudioSettings.class) {
                if (instance == null) {
                    instance = new AudioSettings();
                }
            }
        }
        return instance;
    }

    public PhoneAccountHandle getPhoneAccountHandle() {
        return phoneAccountHandle;
    }

    /**
     * Readies the state for a new outgoing Telecom call: a connection left from an earlier call is
     * released and the ended and placed flags are cleared.
     */
    public void prepare() {
        // The old connection is released before the flags are cleared, so no connection from an
        // earlier call carries the new one.
        releaseRouting();
        callEnded = false;
        callPlaced = false;
    }

    /**
     * Disconnects and destroys the current Telecom connection, if any, so audio routing no longer
     * goes through it.
     */
    public void releaseRouting() {
        Connection current = connection;
        // The field is cleared before disconnecting, so anything reacting to setDisconnected or
        // destroy finds no current connection.
        connection = null;
        if (current != null) {
            current.setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
            current.destroy();
        }
        callActive = false;
    }

    /**
     * The call has ended: Telecom no longer carries it and nothing is pending.
     */
    public void onDisconnect() {
        // This leaves connection and callEnded as they are. Only releaseRouting destroys the
        // connection.
        callActive = false;
        telecomActive = false;
        pendingCall = false;
        callPlaced = false;
        incomingCallAccepted = false;
    }

    /**
     * Extras for TelecomManager.placeCall (outgoing) or addNewIncomingCall: the session id under
     * "100005", wrapped in the call extras Telecom passes on to the connection.
     */
    public Bundle buildCallExtras(long sessionId, boolean outgoing) {
        Bundle callExtras = new Bundle();
        // The id has to be read back from the call extras under this same key.
        callExtras.putLong("100005", sessionId);
        Bundle extras = new Bundle();
        // Telecom hands only this inner bundle on with the connection request, so the session id
        // must sit inside it.
        extras.putBundle(outgoing ? TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS : TelecomManager.EXTRA_INCOMING_CALL_EXTRAS, callExtras);
        return extras;
    }
}
