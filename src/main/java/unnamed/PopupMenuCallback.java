package unnamed;

/**
 * Runs the host's menu callback; posted to the host's handler.
 */
public final class PopupMenuCallback implements Runnable {
    public final PopupMenuHost host;

    public PopupMenuCallback(PopupMenuHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Runs on the thread of whichever handler it was posted to.
        this.host.onPopupMenuCallback();
    }
}
