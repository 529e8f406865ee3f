package unnamed;

import com.Privivel.R;

/**
 * Color resources of the media viewers.
 */
public final class ColorConstants {
    /** Fully transparent, for the docked media controller panel. */
    public static final int transparent = R.color.media_transparent;
}
