package unnamed;

/**
 * A fragment shown as a page of a pager (CallPagerAdapter, MessagesPagerAdapter) that wants to
 * know when its page becomes the current one.
 */
public interface LifecycleListener {

    /**
     * The fragment's page became the current page (true) or another page did (false).
     */
    void onVisibilityChanged(boolean visible);
}
