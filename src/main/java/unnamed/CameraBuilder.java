package unnamed;

import android.content.Context;
import android.util.Log;

import io.fotoapparat.view.FocusView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a CameraController is built from. ACamera fills in the renderer, focus view, scale type and
 * error callback and keeps the defaults for the rest: the back lens, the default configuration and
 * a log that writes to Logcat.
 */
public final class CameraBuilder {
    public final Context context;
    public PreviewSurface renderer;
    /**
     * May stay null; the controller then sets no focus listener, and taps do not focus.
     */
    public FocusView focusView;
    /**
     * Picks the lens to open from those the device has.
     */
    public Function1<Iterable<? extends LensPosition>, LensPosition> listener = LensPositions.back();
    public ScaleType scaleType = ScaleType.CenterCrop;
    /**
     * Each builder gets a new configuration, so defaults taken from different builders share none.
     */
    public CameraConfiguration configuration = new CameraConfiguration();
    /**
     * Told about camera errors.
     */
    public Function1<Exception, Unit> callback = new Function1<Exception, Unit>() {
        @Override
        public Unit invoke(Exception e) {
            Log.e(CameraController.TAG, "Camera error", e);
            return Unit.INSTANCE;
        }
    };
    /**
     * The camera's log: each step of opening, configuring and closing the camera is written here.
     */
    public Function1<String, Unit> setting = new Function1<String, Unit>() {
        @Override
        public Unit invoke(String message) {
            Log.d(CameraController.TAG, message);
            return Unit.INSTANCE;
        }
    };

    /**
     * CameraController also builds one on every construction, just to read these defaults.
     */
    public CameraBuilder(Context context) {
        this.context = context;
    }
}
