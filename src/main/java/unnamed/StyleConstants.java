package unnamed;

import com.Privivel.R;

/**
 * Default theme of the media viewer dialogs.
 */
public final class StyleConstants {
    /**
     * A style resource id, applied as the dialog theme.
     */
    public static final int AppTheme = R.style.MediaViewerTheme;
}
