/*
 * Keeps call audio route state in one process-wide object and sends route changes to the active
 * Telecom connection. The public fields start with the earpiece as both the current and the only
 * supported route. The call-active flag and the Connection come from AudioSettings. While no call
 * is active, every route change returns early and does nothing.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.telecom.CallAudioState;
import android.telecom.Connection;

import java.util.ArrayList;

public class AudioRouteManager {
    public int audioRoute = CallAudioState.ROUTE_EARPIECE;
    public int[] supportedRoutes = new int[]{ CallAudioState.ROUTE_EARPIECE };
    public BluetoothDevice connectedDevice = null;
    public ArrayList<BluetoothDevice> devices = new ArrayList<>();


    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile AudioRouteManager instance;


    /**
     * Blocks a second construction once the singleton exists. The single call from getInstance
     * runs while instance is still null.
     */
    public AudioRouteManager() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static AudioRouteManager getInstance() {
        if (instance == null) {
            synchronized (AudioRouteManager.class) {
                if (instance == null) {
                    instance = new AudioRouteManager();
                }
            }
        }
        return instance;
    }


    public boolean isAudioConnected() {
        return AudioSettings.getInstance().callActive;
    }

    /**
     * A headset can take the call audio: the routes Telecom last reported for the call include
     * Bluetooth or a wired headset.
     */
    public boolean isHeadsetAvailable() {
        for (int route : supportedRoutes) {
            if (route == CallAudioState.ROUTE_BLUETOOTH || route == CallAudioState.ROUTE_WIRED_HEADSET) {
                return true;
            }
        }
        return false;
    }

    public void setAudioRoute(int route) {
        if (!AudioSettings.getInstance().callActive) {
            return;
        }

        Connection callConnection = AudioSettings.getInstance().connection;
        // Connection.setAudioRoute exists only from API 26 (Android O). On older devices, or when
        // there is no connection, the route stays as it is.
        if (callConnection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            callConnection.setAudioRoute(route);
        }
    }

    public void routeToSpeakerIfSupported() {
        if (!AudioSettings.getInstance().callActive) {
            return;
        }

        boolean supported = false;
        // Checks every entry without an early break. The result is still true when any supported
        // route is the speaker.
        for (int i = 0; i < supportedRoutes.length; i++) {
            supported |= supportedRoutes[i] == CallAudioState.ROUTE_SPEAKER;
        }

        if (!supported) {
            return;
        }

        setAudioRoute(CallAudioState.ROUTE_SPEAKER);
    }
}
