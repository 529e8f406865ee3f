package unnamed;

import com.Privivel.R;

/**
 * Dimension resources of the document viewer; the file name auto-sizes between the two text
 * sizes.
 */
public final class DocumentDimen {
    /**
     * Same resources as DimenConstants, so both viewers size file names alike.
     */
    public static final int text_small = R.dimen.media_text_small;
    public static final int text_medium = R.dimen.media_text_medium;
}
