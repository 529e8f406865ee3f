/*
 * Rereads the network state each time the connectivity broadcast arrives and hands the fresh
 * NetworkStatus to the base tracker through setState. readState uses the connectivity service
 * looked up once in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tracks the active network through the connectivity broadcast.
 */
public class NetworkTracker extends ReceiverConstraintTracker<NetworkStatus> {
    public final ConnectivityManager connectivityManager;

    public NetworkTracker(Context context) {
        super(context);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {
        // The action is checked again, so any other intent delivered to the receiver leaves the
        // state untouched.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            setState(readState());
        }
    }

    @Override
    public NetworkStatus readState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // The metered flag is read on its own, whatever the connected flag is.
        boolean metered = connectivityManager.isActiveNetworkMetered();
        return new NetworkStatus(connected, metered);
    }
}
