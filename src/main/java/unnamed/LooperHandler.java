/*
 * Handler subclass that adds only constructors binding to an explicit looper, optionally with a
 * callback that sees messages before handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
    public LooperHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}
