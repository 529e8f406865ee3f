package unnamed;

import android.os.Bundle;

/**
 * Receives the app's numbered events from EventBus2; params may be null.
 */
public interface CallEventListener {
    /**
     * params may be null, so it is checked before any key is read.
     */
    void onEvent(int event, Bundle params);
}
