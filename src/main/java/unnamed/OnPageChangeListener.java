package unnamed;

/**
 * Told when another page becomes the current one; page counts from 0. Does nothing unless
 * overridden.
 */
public interface OnPageChangeListener {
    /**
     * Empty by default, so implementers override only the callbacks they use.
     */
    default void onPageChanged(int page, int pageCount) {
    }
}
