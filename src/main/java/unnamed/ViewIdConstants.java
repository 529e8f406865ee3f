/*
 * Gives the media viewer's view ids short names. Each field only aliases one R.id value, so code
 * that finds these views reads its ids from one place. If a view is renamed in the layouts, only
 * its line here has to change.
 */
package unnamed;

import com.Privivel.R;

/**
 * View ids in the media viewer layouts (LayoutConstants, LayoutIdConstants).
 */
public final class ViewIdConstants {
    public static final int contentHolder = R.id.media_content_holder;
    public static final int backBtn = R.id.media_back_button;
    public static final int filename = R.id.media_filename;
    public static final int buttonsHolder = R.id.media_buttons_holder;
    public static final int errorHolder = R.id.media_error_holder;
    public static final int errorTitle = R.id.media_error_title;
    public static final int errorMessage = R.id.media_error_message;
    public static final int closeBtn = R.id.media_close_button;
    public static final int imageView = R.id.media_image;
    public static final int videoView = R.id.media_video;
    public static final int controllerWrapper = R.id.media_controller_wrapper;
    public static final int embeddedPictureView = R.id.media_embedded_picture;
    public static final int soundWaveView = R.id.media_sound_wave;
}
