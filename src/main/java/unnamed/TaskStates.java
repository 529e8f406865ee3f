/*
 * Defines two shared coroutine Symbol markers, labelled removed task and closed empty.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public final class TaskStates {

    public static final Symbol removedTask = new Symbol("REMOVED_TASK");
    public static final Symbol closedEmpty = new Symbol("CLOSED_EMPTY");
}
