package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A task as a function that returns Unit.
 */
public final class TaskWrapper implements Function0<Unit> {
    public final Function0<?> task;

    public TaskWrapper(Function0<?> task) {
        this.task = task;
    }

    /**
     * Drops the wrapped function's result so it fits where a Unit function is expected.
     */
    @Override
    public Unit invoke() {
        task.invoke();
        return Unit.INSTANCE;
    }
}
