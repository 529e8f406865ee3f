package unnamed;

import com.Privivel.R;

/**
 * Default theme of the document viewer dialog.
 */
public final class DocumentStyle {
    /**
     * Changing this style changes every document viewer whose configurator sets no theme of its
     * own.
     */
    public static final int AppTheme = R.style.MediaViewerTheme;
}
