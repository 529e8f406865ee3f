package unnamed;

/**
 * The screen a list adapter reports back to (the main tabs, the contact picker): the adapter
 * tells it when selection mode starts or ends and when a row changed the data behind the list.
 */
public interface ListAdapterContext {

    /**
     * The adapter entered (true) or left (false) selection mode; the screen swaps its toolbar
     * title for the selection bar (select all, delete) and back.
     */
    void setSelectionMode(boolean selecting);

    /**
     * A row changed the data the screen lists (a favourite removed, ...); the screen stores the
     * change and reloads its lists. Does nothing unless overridden.
     */
    default void onDataChanged() {
    }
}
