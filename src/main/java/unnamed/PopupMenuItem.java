package unnamed;

/**
 * An item of the main screen's overflow menu: its title, a counter shown beside it when above 0,
 * and the action PopupMenuItemClickListener runs for it (1 settings, 2 logout).
 */
public class PopupMenuItem {

    public final String title;
    /**
     * 0 or below hides the counter.
     */
    public final int counter;
    /**
     * Also serves as the row id in PopupMenuAdapter.
     */
    public final int actionId;

    public PopupMenuItem(String title, int counter, int actionId) {
        this.title = title;
        this.counter = counter;
        this.actionId = actionId;
    }
}
