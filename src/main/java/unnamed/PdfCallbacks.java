package unnamed;

/**
 * The listeners a document view reports to; either may be null.
 */
public class PdfCallbacks {
    /**
     * Both start null, so each must be checked before it is called.
     */
    public OnLoadCompleteListener loadCompleteListener;
    public PageErrorListener pageErrorListener;
}
