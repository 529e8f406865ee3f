package unnamed;

/**
 * The link a parent job keeps to one child.
 */
public interface ChildHandle {
    /** The child failed with cause; returns whether the parent took care of it. */
    boolean childCancelled(Throwable cause);
}
