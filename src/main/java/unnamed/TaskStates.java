package unnamed;

/**
 * Shared task-state constants identified by their names.
 */
public final class TaskStates {

    public static final TaskState removedTask = new TaskState("REMOVED_TASK");
    public static final TaskState closedEmpty = new TaskState("CLOSED_EMPTY");
}
