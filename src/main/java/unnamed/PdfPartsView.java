package unnamed;

import android.content.Context;
import android.view.View;

/**
 * A view that shows a document in rendered parts: the open document, the loading state (2 while
 * the first part is awaited, 3 once one is shown), the listeners it reports to and the cache of
 * rendered parts it draws from.
 */
public class PdfPartsView extends View {
    public PdfFile pdfFile;
    public int state;
    public final PdfCallbacks callbacks = new PdfCallbacks();
    /**
     * One cache per view, so the parts of different views never evict each other.
     */
    public final PageCache cacheManager = new PageCache();

    public PdfPartsView(Context context) {
        super(context);
    }
}
