/*
 * Job node linking a parent Job and a ChildJob both ways: when the node fires, handle (reached
 * through invoke) tells the child its parent was cancelled, and childCancelled passes a child's
 * failure up to the parent.
 */
package unnamed;

import kotlin.Unit;

import java.util.Objects;
import java.util.concurrent.CancellationException;

public final class ChildHandleNode extends JobNode<Job> implements ChildHandle {
    public final ChildJob childJob;

    public ChildHandleNode(Job parent, ChildJob childJob) {
        super(parent);
        this.childJob = childJob;
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        Job job = this.job;
        Objects.requireNonNull(job);
        // A CancellationException from the child counts as handled and returns true without
        // telling the parent; any other cause goes to the parent, and the parent's answer is
        // returned.
        return !(cause instanceof CancellationException) ? job.childCancelled(cause) : true;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderFactory.create("ChildHandle[");
        sb.append(childJob);
        sb.append(']');
        return sb.toString();
    }

    @Override
    public Object invoke(Object p1) {
        handle((Throwable) p1);
        return Unit.INSTANCE;
    }

    @Override
    public void handle(Throwable e) {
        childJob.parentCancelled(job);
    }
}
