/*
 * Gives the document viewer's view ids short names, each an alias of an app resource id whose name
 * starts with media_, so viewer code needs no knowledge of those names.
 */
package unnamed;

import com.Privivel.R;

/**
 * View ids in the document viewer layout (DocumentLayout.doc_layout).
 */
public final class DocumentId {
    /**
     * Each constant only copies an R.id value, so renaming an id in the layout requires changing
     * it here too.
     */
    public static final int contentHolder = R.id.media_content_holder;
    public static final int backBtn = R.id.media_back_button;
    public static final int filename = R.id.media_filename;
    public static final int buttonsHolder = R.id.media_buttons_holder;
    public static final int pdfView = R.id.media_pdf_view;
    public static final int pageNum = R.id.media_page_number;
    public static final int passwordTitle = R.id.media_password_title;
    public static final int password = R.id.media_password;
    public static final int closePasswordBtn = R.id.media_close_password_button;
    public static final int confirmPasswordBtn = R.id.media_confirm_password_button;
}
