package unnamed;

/**
 * Holds the listener a task's completion is reported to; the listener is read and cleared under
 * lock.
 */
public class CompletionListenerHolder {

    public interface Listener {
        void onComplete();
    }

    /**
     * Guards listener: read it and clear it only while holding this lock.
     */
    public final Object lock = new Object();
    public Listener listener;

    public CompletionListenerHolder(Listener listener) {
        this.listener = listener;
    }
}
