package unnamed;

import com.Privivel.R;

/**
 * Default texts of the media viewers; callers may replace each in the dialog's configurator.
 */
public final class StringConstants {
    /**
     * These are string resource ids, not texts; resolve them with getString.
     */
    public static final int Button_Close = R.string.media_button_close;
    public static final int Error_OpenFileTitle = R.string.media_error_open_file_title;
    public static final int Error_OpenFileMessage = R.string.media_error_open_file_message;
}
