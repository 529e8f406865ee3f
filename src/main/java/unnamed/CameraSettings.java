package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The selectors a camera configuration offers: each takes what the camera supports and returns the
 * choice, or null when nothing fits.
 */
public interface CameraSettings {

    /**
     * Takes the flash modes the camera supports and returns the one to use, or null.
     */
    Function1<Iterable<? extends FlashMode>, FlashMode> getFlashMode();

    Function1<Iterable<? extends FocusMode>, FocusMode> getFocusMode();

    /**
     * Takes the exposure compensation range the camera supports; returns the value to use, or
     * null.
     */
    Function1<ValueRange, Integer> getExposureCompensation();

    /**
     * Receives every preview frame; null when frames are not wanted.
     */
    Function1<Frame, Unit> getFrameProcessor();

    /**
     * Picks one of the supported preview frame-rate ranges, or null.
     */
    Function1<Iterable<FpsRange>, FpsRange> getPreviewFpsRange();

    /**
     * Picks the ISO value; null leaves the camera's own choice.
     */
    Function1<Iterable<Integer>, Integer> getSensorSensitivity();

    Function1<Iterable<Resolution>, Resolution> getPictureResolution();

    Function1<Iterable<Resolution>, Resolution> getPreviewResolution();
}
