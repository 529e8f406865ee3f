package unnamed;

/**
 * Told when a document has been opened and its pages are known. Does nothing unless overridden.
 */
public interface OnLoadCompleteListener {
    /**
     * pageCount is the number of pages known once the document opened.
     */
    default void onLoadComplete(int pageCount) {
    }
}
