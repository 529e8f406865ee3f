/*
 * Holds a platform CancellationSignal alongside a wrapper and a listener field; the constructor
 * only fills cancelCallback with an empty listener, while Api16Helper creates and cancels signals
 * directly.
 */
package unnamed;

import android.os.CancellationSignal;

public class CancellationHelper {
    public CancellationSignalWrapper callback;
    public CancellationSignal signal;
    public final OnCancelListener cancelCallback;

    public CancellationHelper() {
        this.cancelCallback = new OnCancelListener() {
        };
    }

    public interface OnCancelListener {
    }

    public static class Api16Helper {
        public static CancellationSignal create() {
            return new CancellationSignal();
        }

        public static void cancel(CancellationSignal cancellationSignal) {
            cancellationSignal.cancel();
        }
    }
}
