package unnamed;

import com.Privivel.R;

/**
 * Layout resources of the video player, as a dialog and as a full-screen activity.
 */
public final class LayoutIdConstants {
    /**
     * Aliases of R ids; renaming a layout file must be followed here.
     */
    public static final int video_layout = R.layout.media_video;
    public static final int video_fullscreen_layout = R.layout.media_video_fullscreen;
}
