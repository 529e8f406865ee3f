/*
 * When run, removes the stored position from the target's entry and skips the removal when that
 * entry is null; the owner argument is not stored.
 */
package unnamed;

public class NotifyRunnable implements Runnable {
    public final Target target;
    public final int position;

    public NotifyRunnable(Owner owner, Target target, int position) {
        this.target = target;
        this.position = position;
    }

    @Override
    public void run() {
        // Throws ClassCastException if the target is any Target other than a ResultHolder.Impl.
        ResultHolder.Entry entry = ((ResultHolder.Impl)this.target).entry;
        if (entry != null) {
            entry.remove(this.position);
        }
    }
}
