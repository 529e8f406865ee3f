package unnamed;

import com.Privivel.R;

/**
 * Layout resource of the document viewer.
 */
public final class DocumentLayout {
    /**
     * The ids in DocumentId must exist in this layout.
     */
    public static final int doc_layout = R.layout.media_document;
}
