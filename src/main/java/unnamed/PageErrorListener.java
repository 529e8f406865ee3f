package unnamed;

/**
 * Told when one page of a document can't be rendered.
 */
public interface PageErrorListener {
    /**
     * page is the page that failed and cause why, as in PageRenderException.
     */
    void onPageError(int page, Throwable cause);
}
