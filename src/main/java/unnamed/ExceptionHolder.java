/*
 * Pairs a Throwable with a handled flag kept as a volatile int, 1 for handled and 0 for not, so
 * HANDLED_UPDATER can change it atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ExceptionHolder {
    public static final AtomicIntegerFieldUpdater HANDLED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(ExceptionHolder.class, "_handled");
    public final Throwable exception;
    public volatile int _handled;

    public ExceptionHolder(Throwable th, boolean handled) {
        this.exception = th;
        this._handled = handled ? 1 : 0;
    }

    public String toString() {
        return getClass().getSimpleName() + '[' + this.exception + ']';
    }

    public ExceptionHolder(Throwable th, boolean flag, int mask) {
        // The bit of value 2 in mask forces handled to false; mask 3 gives 0 whatever flag was.
        if ((mask & 2) != 0) flag = false;
        this.exception = th;
        this._handled = flag ? 1 : 0;
    }
}
