/*
 * Tracks a constraint by listening for system broadcasts. Subclasses supply the intent filter and
 * react to each broadcast. startTracking registers the single receiver on the tracker's context,
 * and stopTracking unregisters it, so the calls must be paired; Android throws on unregistering a
 * receiver that is not registered.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.Logger;

public abstract class ReceiverConstraintTracker<T> extends ConstraintTracker<T> {
    public static final String TAG = Logger.tagWithPrefix("BrdcstRcvrCnstrntTrckr");
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents are dropped, so handleBroadcast always receives a non-null intent.
            if (intent != null) {
                ReceiverConstraintTracker.this.handleBroadcast(context, intent);
            }
        }
    };

    public ReceiverConstraintTracker(Context context) {
        super(context);
    }

    /**
     * Called on every startTracking, so it may return a fresh filter each time.
     */
    public abstract IntentFilter getIntentFilter();

    public abstract void handleBroadcast(Context context, Intent intent);

    @Override
    public void startTracking() {
        Logger.get().debug(TAG, String.format("%s: registering receiver", new Object[]{getClass().getSimpleName()}));
        this.context.registerReceiver(this.receiver, getIntentFilter());
    }

    @Override
    public void stopTracking() {
        Logger.get().debug(TAG, String.format("%s: unregistering receiver", new Object[]{getClass().getSimpleName()}));
        this.context.unregisterReceiver(this.receiver);
    }
}
