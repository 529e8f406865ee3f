package unnamed;

import android.util.SparseBooleanArray;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

/**
 * An open document as a document view shows it: the pages shown (all, or a chosen list of
 * document pages in order), and which document pages have been opened for rendering. LOCK guards
 * the opening of pages.
 */
public class PdfFile {
    public static final Object LOCK = new Object();

    public final PdfiumCore pdfiumCore;
    public final PdfDocument pdfDocument;
    /** Document page index of each shown page, or null when every page is shown in order. */
    public final int[] originalUserPages;
    public final int pageCount;
    /** Per document page: true once opened, false when opening failed. */
    public final SparseBooleanArray openedPages = new SparseBooleanArray();

    public PdfFile(PdfiumCore pdfiumCore, PdfDocument pdfDocument, int[] originalUserPages, int documentPageCount) {
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
        this.originalUserPages = originalUserPages;
        // A chosen list of 3 pages gives pageCount 3, whatever the document's size.
        this.pageCount = originalUserPages != null ? originalUserPages.length : documentPageCount;
    }

    /** The document page of a shown page, or -1 when there is no such page. */
    public int getPageIndex(int userPage) {
        // Without a list, shown page n is document page n.
        int documentPage = userPage;
        if (originalUserPages != null) {
            if (userPage < 0 || userPage >= originalUserPages.length) {
                return -1;
            }
            documentPage = originalUserPages[userPage];
        }
        // Catches negative list entries and, without a list, pages out of range: userPage 5 of 5
        // pages, or -1, gives -1.
        if (documentPage < 0 || userPage >= pageCount) {
            return -1;
        }
        return documentPage;
    }
}
