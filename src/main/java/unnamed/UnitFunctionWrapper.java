package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs the wrapped action, discards its result and always returns Unit.INSTANCE.
 */
public final class UnitFunctionWrapper extends Lambda implements Function0 {
    public final Function0 action;

    public UnitFunctionWrapper(Function0 action) {
        super(0);
        this.action = action;
    }

    @Override
    public Object invoke() {
        action.invoke();
        return Unit.INSTANCE;
    }
}
