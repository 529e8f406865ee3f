package unnamed;

/**
 * A screen that can be told to close. A fragment opened from another screen holds that screen
 * as its BaseFragment2.dismissListener and closes it shortly after it has started itself, so the
 * new screen replaces the old one (ContactDetailFragment opening a conversation).
 */
public interface EventListener {
    /**
     * Called on the old screen by the screen that replaces it.
     */
    void onClose();
}
