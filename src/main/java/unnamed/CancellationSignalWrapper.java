package unnamed;

import android.os.CancellationSignal;

public final class CancellationSignalWrapper {
    public boolean cancelInProgress;
    /**
     * Held as Object and cast to the platform CancellationSignal only inside cancel.
     */
    public Object cancellationSignal;
    public boolean isCanceled;
    public OnCancelListener cancelListener;

    /**
     * Cancels the operation and signals the cancellation listener and the platform signal, if set.
     */
    public void cancel() {
        final OnCancelListener listener;
        final Object cancellation;
        // State is read and set under the lock, but the callbacks run outside it, so a listener
        // may call back into this object.
        synchronized (this) {
            // Only the first call goes on; later calls return at once.
            if (isCanceled) {
                return;
            }
            isCanceled = true;
            cancelInProgress = true;
            listener = cancelListener;
            cancellation = cancellationSignal;
        }

        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (cancellation != null) {
                ((CancellationSignal) cancellation).cancel();
            }
        } finally {
            // cancelInProgress is cleared and waiters are woken even if a callback throws.
            synchronized (this) {
                cancelInProgress = false;
                notifyAll();
            }
        }
    }

    /**
     * Sets the cancellation listener to be called when canceled.
     *
     * <p>If the signal has already been canceled, then the provided listener is invoked immediately.
     * Waits for a running cancellation to finish before the listener is replaced.
     *
     * @param listener The cancellation listener, or null to remove the current listener.
     */
    public void setCancelListener(OnCancelListener listener) {
        synchronized (this) {
            // Interrupts do not end the wait; this blocks until cancel has finished its callbacks,
            // so a listener is never replaced mid-call.
            while (cancelInProgress) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            if (cancelListener == listener) {
                return;
            }
            cancelListener = listener;
            if (!isCanceled || listener == null) {
                return;
            }
        }
        // Runs outside the lock, once, when a new non-null listener is set after cancellation.
        listener.onCancel();
    }

    /**
     * Listens for cancellation.
     */
    public interface OnCancelListener {
        /**
         * Called when {@link CancellationSignalWrapper#cancel()} is invoked. May be called in
         * the thread which called cancel().
         */
        public void onCancel();
    }
}
