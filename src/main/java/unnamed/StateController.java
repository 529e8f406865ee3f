package unnamed;

/**
 * Something with an on/off state that a delayed task can switch (ViewUpdateRunnable switches it
 * off).
 */
public interface StateController {

    /**
     * false switches it off, which is what ViewUpdateRunnable passes.
     */
    void setState(boolean state);
}
