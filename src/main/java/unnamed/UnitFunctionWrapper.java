package unnamed;

/**
 * Runs the wrapped action, discards its result and always returns VoidValue.INSTANCE.
 */
public final class UnitFunctionWrapper extends FunctionImpl implements NoArgFunction {
    public final NoArgFunction action;

    public UnitFunctionWrapper(NoArgFunction action) {
        super(0);
        this.action = action;
    }

    @Override
    public Object invoke() {
        action.invoke();
        return VoidValue.INSTANCE;
    }
}
