package unnamed;

/**
 * A page of a document could not be opened for rendering; carries the page and the cause.
 */
public class PageRenderException extends Exception {
    public final int page;

    public PageRenderException(int page, Throwable cause) {
        // The cause is kept as the exception's cause; page is kept separately.
        super(cause);
        this.page = page;
    }
}
