package unnamed;

/**
 * A pager adapter told by the screen holding the pager which page became the current one, so it
 * can pass that on to its pages (LifecycleListener).
 */
public interface PageChangeListener {

    /**
     * The page at position (from 0) became the current page.
     */
    void onPageSelected(int position);
}
