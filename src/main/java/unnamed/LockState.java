package unnamed;

/**
 * Stateless singleton state object, reached only through INSTANCE.
 */
public final class LockState extends BaseState{

    public static final LockState INSTANCE = new LockState();

}
