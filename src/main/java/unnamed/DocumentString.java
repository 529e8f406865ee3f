package unnamed;

import com.Privivel.R;

/**
 * Default texts of the document viewer; callers may replace each in the dialog's configurator.
 */
public final class DocumentString {
    /**
     * Resource ids, not text. The dialog's configurator may put its own text in place of each.
     */
    public static final int Button_Close = R.string.media_button_close;
    public static final int Button_Done = R.string.media_button_done;
    public static final int Password_Hint = R.string.media_password_hint;
    public static final int Password_Title = R.string.media_password_title;
    public static final int Password_Error = R.string.media_password_error;
    public static final int Error = R.string.media_document_error;
}
