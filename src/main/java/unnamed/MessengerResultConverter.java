package unnamed;

import android.os.Bundle;

/**
 * Resolves to null when the bundle carries a messenger, else to the bundle itself.
 */
public final class MessengerResultConverter implements TaskContinuation {

    public static final TaskContinuation INSTANCE = new MessengerResultConverter();

    @Override
    public final Task then(Object obj) {
        Bundle data = (Bundle) obj;
        int cloudMessagingValue = com.google.android.gms.cloudmessaging.a.h;
        // A null bundle is not a messenger response and resolves to null through the else branch.
        boolean isMessengerResponse = data != null && data.containsKey("google.messenger");
        if (isMessengerResponse) {
            return Tasks.forResult(null);
        } else {
            return Tasks.forResult(data);
        }
    }
}
