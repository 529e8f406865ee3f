package unnamed;

/**
 * Told once, when the first pages of a newly loaded document have been drawn. Does nothing unless
 * overridden.
 */
public interface OnRenderListener {
    /**
     * Called for the first render only, not for later redraws.
     */
    default void onInitiallyRendered(int pageCount) {
    }
}
