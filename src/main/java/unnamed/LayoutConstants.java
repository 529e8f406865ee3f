package unnamed;

import com.Privivel.R;

/**
 * Layout resources of the audio and image viewers.
 */
public final class LayoutConstants {
    /**
     * Aliases of R ids; renaming a layout file must be followed here.
     */
    public static final int audio_layout = R.layout.media_audio;
    public static final int image_layout = R.layout.media_image;
}
