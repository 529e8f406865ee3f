/*
 * Wraps one android.hardware.Camera behind a task queue: each public call first runs guard.check()
 * on the calling thread, then hands its work to the TaskExecutor, whose tasks call start, stop,
 * focus and applyConfiguration and are the only code touching the camera state fields. start takes
 * the first camera facing each way, lets the lens selector choose one, runs the configuration's
 * selectors over the camera's Parameters, works out the display and photo rotations and starts the
 * preview on the renderer's texture. Pictures return to the main thread through mainHandler;
 * camera errors go to callback on the executor's thread. configure queues a stop and then a start,
 * and start returns at once while a camera is still open, so that order matters.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.fotoapparat.view.FocusView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Drives one android.hardware.Camera for ACamera: opens the lens the selector picks, applies the
 * configuration, shows the preview on the renderer, focuses where the focus view is tapped and
 * takes pictures. The camera itself is only touched by tasks on the executor's thread; the calls
 * that queue them must come from the thread that built the controller, which guard.check() makes
 * sure of.
 */
public final class CameraController {
    /**
     * Tag of the Logcat lines written by CameraBuilder's default log and error callback and by
     * CameraCallback.
     */
    public static final String TAG = "ACamera";

    /**
     * The controller's companion; controllers are built through a CameraBuilder.
     */
    public static final Companion Companion = new Companion();

    public final Context context;
    public final PreviewSurface renderer;
    public final FocusView focusView;
    /**
     * Given the distinct lens positions found by start; a null answer makes start throw, and one
     * not in the list gives indexOf -1, so ids.get throws; both are reported through callback.
     */
    public Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition;
    public final ScaleType scaleType;
    /**
     * Replaced by configure and updateConfiguration on the building thread and read by
     * applyConfiguration on the executor's thread when its task runs.
     */
    public CameraConfiguration configuration;
    public final Function1<Exception, Unit> callback;
    /**
     * configure reads its pendingTasks to tell whether a start may still be waiting in the queue.
     */
    public final TaskExecutor executor;
    public final Function1<String, Unit> logger;
    /**
     * Built while the controller is built, so it records the constructing thread as the only one
     * allowed to queue work.
     */
    public final Guard guard = new Guard();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Camera state, used on the executor's thread only.
    public Camera camera = null;
    /**
     * Info of the open camera, null while none is open; focus reads its facing to mirror taps on a
     * front camera.
     */
    public Camera.CameraInfo cameraInfo = null;
    /**
     * Degrees passed to setDisplayOrientation; focus uses it to turn a tap back into sensor
     * coordinates.
     */
    public int displayOrientation = 0;
    /**
     * Rotation stored with each Photo and preview Frame so they can be turned upright.
     */
    public int photoRotation = 0;
    public Resolution previewSize = null;

    /**
     * Flash modes the open camera offers, in the order Off, On, Auto; empty while no camera is open
     * or when it has no flash.
     */
    public volatile List<FlashMode> supportedFlashModes = Collections.emptyList();
    /**
     * Set only after startPreview succeeds and cleared first thing in stop; volatile because
     * configure reads it on the building thread.
     */
    public volatile boolean started = false;

    /**
     * Each set bit in defaults replaces the matching argument with its default: 8 the lens (back),
     * 16 the scale type (center crop), 32 the configuration, 64 the error callback (log only),
     * 128 the executor (a new one) and 256 the log (Logcat).
     */
    public CameraController(Context context, PreviewSurface renderer, FocusView focusView, Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition, ScaleType scaleType, CameraConfiguration configuration, Function1<Exception, Unit> callback, TaskExecutor executor, Function1<String, Unit> logger, int defaults) {
        // Used only as a source of default values; its context, renderer and focus view are not
        // taken from it.
        CameraBuilder builder = new CameraBuilder(context);
        this.context = context;
        this.renderer = renderer;
        this.focusView = focusView;
        // Example: defaults 72 (8 + 64) takes the back lens and the log-only error callback and
        // keeps the given scale type, configuration, executor and log.
        this.lensPosition = (defaults & 8) != 0 ? builder.listener : lensPosition;
        this.scaleType = (defaults & 16) != 0 ? builder.scaleType : scaleType;
        this.configuration = (defaults & 32) != 0 ? builder.configuration : configuration;
        this.callback = (defaults & 64) != 0 ? builder.callback : callback;
        // The builder has no executor, so the default is a fresh TaskExecutor.
        this.executor = (defaults & 128) != 0 ? new TaskExecutor() : executor;
        this.logger = (defaults & 256) != 0 ? builder.setting : logger;
        if (focusView != null) {
            focusView.setFocusListener(new Function1<PointF, Unit>() {
                @Override
                public Unit invoke(final PointF point) {
                    // Taps are queued with true as the task's first argument, where every other
                    // task here passes false; the focus itself runs on the executor's thread.
                    CameraController.this.executor.execute(new TaskExecutor.Task<>(true, () -> {
                        CameraController.this.focus(point);
                        return Unit.INSTANCE;
                    }));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Sets the lens and configuration; a camera that is running, or about to be started by a
     * queued task, is closed and opened again with them.
     */
    public void configure(Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition, CameraConfiguration configuration) {
        this.guard.check();
        this.lensPosition = lensPosition;
        this.configuration = configuration;
        // With nothing started and nothing queued only the fields change, and the next start picks
        // them up.
        if (this.started || !this.executor.pendingTasks.isEmpty()) {
            // Stop goes first so the open camera is released; start does nothing while this.camera
            // is set.
            this.executor.execute(new TaskExecutor.Task<>(false, new StopAction(this)));
            this.executor.execute(new TaskExecutor.Task<>(false, new StartAction(this)));
        }
    }

    /**
     * Applies a new configuration to the open camera without reopening it.
     */
    public void updateConfiguration(CameraConfiguration configuration) {
        this.guard.check();
        this.configuration = configuration;
        // The task reads this.configuration when it runs, so a later call made before it runs
        // wins; with no camera open it does nothing and the next start applies the configuration
        // anyway.
        this.executor.execute(new TaskExecutor.Task<>(false, () -> {
            Camera camera = CameraController.this.camera;
            if (camera != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    applyConfiguration(parameters);
                    camera.setParameters(parameters);
                } catch (RuntimeException e) {
                    CameraController.this.callback.invoke(e);
                }
            }
            return Unit.INSTANCE;
        }));
    }

    /**
     * Takes a picture; onPhoto gets it on the main thread, or null when no camera is open or the
     * camera gave no picture.
     */
    public void takePicture(final Function1<Photo, Unit> onPhoto) {
        this.guard.check();
        this.executor.execute(new TaskExecutor.Task<>(false, () -> {
            Camera camera = CameraController.this.camera;
            if (camera == null) {
                deliverPhoto(onPhoto, null);
                return Unit.INSTANCE;
            }
            // Read before the shot, so the photo carries the rotation in effect when it was taken.
            final int rotation = CameraController.this.photoRotation;
            try {
                // Only the JPEG callback is given; no shutter sound callback or raw data is
                // requested.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera pictureCamera) {
                        // The preview stops for a picture; it is started again for the next one.
                        try {
                            // Skipped when the camera was stopped or reopened between the shot and
                            // this callback.
                            if (pictureCamera != null && CameraController.this.camera == pictureCamera) {
                                pictureCamera.startPreview();
                            }
                        } catch (RuntimeException e) {
                            log("Preview restart failed: " + e);
                        }
                        // No data or an empty array is delivered as null, the same as no open
                        // camera.
                        deliverPhoto(onPhoto, data == null || data.length == 0 ? null : new Photo(data, rotation));
                    }
                });
            } catch (RuntimeException e) {
                CameraController.this.callback.invoke(e);
                // onPhoto still gets null here, so a failed shot answers the caller like a missing
                // camera.
                deliverPhoto(onPhoto, null);
            }
            return Unit.INSTANCE;
        }));
    }

    public final void deliverPhoto(final Function1<Photo, Unit> onPhoto, final Photo photo) {
        // Every delivery, including the null ones, reaches onPhoto on the main thread.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onPhoto.invoke(photo);
            }
        });
    }

    public final void log(String message) {
        // A null log passed with bit 256 clear silences logging.
        if (this.logger != null) {
            this.logger.invoke(message);
        }
    }

    /**
     * Opens the selected lens and starts the preview; runs on the executor's thread.
     */
    public void start() {
        // Keeps start from opening a second camera; configure relies on stop running first.
        if (this.camera != null) {
            return;
        }
        try {
            int count = Camera.getNumberOfCameras();
            List<LensPosition> lenses = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            List<Camera.CameraInfo> infos = new ArrayList<>();
            for (int id = 0; id < count; id++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(id, info);
                // Every camera not facing front counts as Back; example: ids 0 back, 1 front, 2
                // back give lenses [Back, Front] and ids [0, 1], and camera 2 is never offered.
                LensPosition lens = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? LensPosition.Front : LensPosition.Back;
                // The first camera facing each way is the one used for it.
                if (!lenses.contains(lens)) {
                    lenses.add(lens);
                    ids.add(id);
                    infos.add(info);
                }
            }
            LensPosition lens = this.lensPosition.invoke(lenses);
            if (lens == null) {
                throw new IllegalStateException("No camera for the selected lens among " + lenses);
            }
            int index = lenses.indexOf(lens);
            int cameraId = ids.get(index);
            log("Opening camera " + cameraId + " (" + lens + ")");
            // A camera held elsewhere makes open throw, which the catch below reports.
            Camera camera = Camera.open(cameraId);
            if (camera == null) {
                throw new IllegalStateException("Camera " + cameraId + " could not be opened");
            }
            // Stored before configuring so the catch can release it if a later step fails.
            this.camera = camera;
            this.cameraInfo = infos.get(index);

            Camera.Parameters parameters = camera.getParameters();
            applyConfiguration(parameters);
            camera.setParameters(parameters);

            int displayDegrees = getDisplayDegrees();
            boolean front = this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // The preview of a front camera is mirrored, so it turns the other way.
            this.displayOrientation = front ? (360 - (this.cameraInfo.orientation + displayDegrees) % 360) % 360 : (this.cameraInfo.orientation - displayDegrees + 360) % 360;
            this.photoRotation = front ? (this.cameraInfo.orientation + displayDegrees) % 360 : (this.cameraInfo.orientation - displayDegrees + 360) % 360;
            camera.setDisplayOrientation(this.displayOrientation);

            // Read again after setParameters so the size actually in effect is used, not the one
            // asked for.
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                this.previewSize = new Resolution(size.width, size.height);
                // The view shows the preview turned by the display orientation.
                boolean turned = this.displayOrientation == 90 || this.displayOrientation == 270;
                // Example: a 1280x720 preview at orientation 90 is given to the renderer as
                // 720x1280.
                this.renderer.setPreviewResolution(turned ? new Resolution(size.height, size.width) : this.previewSize);
            }
            this.renderer.setScaleType(this.scaleType);

            Preview preview = this.renderer.getPreview();
            if (preview.surfaceTexture != null) {
                camera.setPreviewTexture(preview.surfaceTexture);
            } else {
                log("The preview surface is not available; starting without it");
            }
            // Frames are only wired when the preview size is known; the size and rotation are
            // captured, so a processor keeps them until the camera is reopened.
            final Function1<Frame, Unit> frameProcessor = this.configuration.getFrameProcessor();
            if (frameProcessor != null && this.previewSize != null) {
                final Resolution frameSize = this.previewSize;
                final int frameRotation = this.photoRotation;
                camera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera previewCamera) {
                        frameProcessor.invoke(new Frame(frameSize, data, frameRotation));
                    }
                });
            }
            // Preview starts even without a texture, so started can be true with nothing on
            // screen.
            camera.startPreview();
            this.started = true;
            log("Preview started");
        } catch (Exception e) {
            // Releasing here lets a later start try again, since start returns early while a
            // camera is set.
            releaseCamera();
            this.callback.invoke(e);
        }
    }

    /**
     * Stops the preview and releases the camera; runs on the executor's thread.
     */
    public void stop() {
        // Cleared even when no camera is open, so configure stops queuing a restart.
        this.started = false;
        if (this.camera == null) {
            return;
        }
        try {
            // The frame callback is removed first so no frame reaches the processor after the
            // preview stops.
            this.camera.setPreviewCallback(null);
            this.camera.stopPreview();
        } catch (RuntimeException e) {
            log("Stopping the preview failed: " + e);
        }
        // Released even when stopping the preview threw.
        releaseCamera();
        log("Camera released");
    }

    public final void releaseCamera() {
        Camera camera = this.camera;
        // Fields are cleared before release, so a failing release still leaves the controller
        // closed with no flash modes offered.
        this.camera = null;
        this.cameraInfo = null;
        this.supportedFlashModes = Collections.emptyList();
        if (camera != null) {
            try {
                camera.release();
            } catch (RuntimeException e) {
                log("Releasing the camera failed: " + e);
            }
        }
    }

    /**
     * Focuses on a point of the preview given as fractions (0..1) of the view's width and height.
     */
    public void focus(PointF point) {
        Camera camera = this.camera;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // A camera without auto focus ignores taps.
            if (!parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return;
            }
            if (parameters.getMaxNumFocusAreas() > 0) {
                // The view is the sensor turned by the display orientation (and mirrored for a
                // front camera); turn the point back into sensor coordinates, -1000..1000.
                float x = point.x;
                float y = point.y;
                float sensorX;
                float sensorY;
                switch (this.displayOrientation) {
                    case 90:
                        sensorX = y;
                        sensorY = 1f - x;
                        break;
                    case 180:
                        sensorX = 1f - x;
                        sensorY = 1f - y;
                        break;
                    case 270:
                        sensorX = 1f - y;
                        sensorY = x;
                        break;
                    default:
                        sensorX = x;
                        sensorY = y;
                        break;
                }
                if (this.cameraInfo != null && this.cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    sensorX = 1f - sensorX;
                }
                // Example: a tap at (0.25, 0.5) on a back camera at displayOrientation 90 gives
                // sensor (0.5, 0.75), center (0, 500) and area (-100, 400, 100, 600).
                int centerX = Math.round(sensorX * 2000f) - 1000;
                int centerY = Math.round(sensorY * 2000f) - 1000;
                // Near an edge the square shrinks rather than moves: a tap at (0, 0) at
                // orientation 0 gives (-1000, -1000, -900, -900).
                Rect area = new Rect(clamp(centerX - 100), clamp(centerY - 100), clamp(centerX + 100), clamp(centerY + 100));
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            // Auto focus is set even when no focus area is supported, and it stays until the next
            // applyConfiguration replaces what the configuration chose.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera focusCamera) {
                    log("Focus " + (success ? "succeeded" : "failed"));
                }
            });
        } catch (RuntimeException e) {
            log("Focus failed: " + e);
        }
    }

    /**
     * Keeps a focus area edge inside the camera's -1000..1000 coordinate range.
     */
    public static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * Writes every setting the configuration selects, from what the camera supports, into the
     * parameters; a selector that finds nothing leaves that setting as it is.
     */
    public final void applyConfiguration(Camera.Parameters parameters) {
        CameraConfiguration configuration = this.configuration;

        List<FlashMode> flashModes = new ArrayList<>();
        List<String> flashNames = parameters.getSupportedFlashModes();
        if (flashNames != null) {
            for (String name : flashNames) {
                // Names the parser does not map give null and are left out of both lists.
                FlashMode mode = (FlashMode) FlashModeParser.INSTANCE.invoke(name);
                if (mode != null) {
                    flashModes.add(mode);
                }
            }
        }
        List<FlashMode> cycle = new ArrayList<>();
        // The offered flash modes keep this fixed order whatever order the camera lists them in;
        // the selector below gets the camera's own order.
        for (FlashMode mode : new FlashMode[]{FlashMode.Off.INSTANCE, FlashMode.On.INSTANCE, FlashMode.Auto.INSTANCE}) {
            if (flashModes.contains(mode)) {
                cycle.add(mode);
            }
        }
        // Written on the executor's thread and read elsewhere, hence the volatile field and an
        // unmodifiable list.
        this.supportedFlashModes = Collections.unmodifiableList(cycle);
        FlashMode flashMode = configuration.getFlashMode().invoke(flashModes);
        if (flashMode != null) {
            parameters.setFlashMode(flashMode.parameter);
        }

        List<FocusMode> focusModes = new ArrayList<>();
        List<String> focusNames = parameters.getSupportedFocusModes();
        // Only these four focus modes can be chosen; any other mode the camera supports is never
        // offered.
        for (FocusMode mode : new FocusMode[]{FocusMode.ContinuousFocusPicture.INSTANCE, FocusMode.Auto.INSTANCE, FocusMode.Fixed.INSTANCE, FocusMode.Infinity.INSTANCE}) {
            if (focusNames != null && focusNames.contains(mode.parameter)) {
                focusModes.add(mode);
            }
        }
        FocusMode focusMode = configuration.getFocusMode().invoke(focusModes);
        if (focusMode != null) {
            parameters.setFocusMode(focusMode.parameter);
        }

        // The JPEG range is fixed at 0..100, not asked of the camera.
        Integer jpegQuality = configuration.jpegQuality.invoke(new ValueRange(0, 100));
        if (jpegQuality != null) {
            parameters.setJpegQuality(jpegQuality);
        }

        // A camera without exposure compensation reports 0 for both bounds, so the selector gets
        // 0..0.
        Integer exposure = configuration.getExposureCompensation().invoke(new ValueRange(parameters.getMinExposureCompensation(), parameters.getMaxExposureCompensation()));
        if (exposure != null) {
            parameters.setExposureCompensation(exposure);
        }

        List<FpsRange> fpsRanges = new ArrayList<>();
        List<int[]> fpsValues = parameters.getSupportedPreviewFpsRange();
        if (fpsValues != null) {
            for (int[] range : fpsValues) {
                // Each Android range is an int pair, read through its min and max indices.
                fpsRanges.add(new FpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
            }
        }
        FpsRange fpsRange = configuration.getPreviewFpsRange().invoke(fpsRanges);
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange.min, fpsRange.max);
        }

        List<AntiBandingMode> antiBandingModes = new ArrayList<>();
        List<String> antiBandingNames = parameters.getSupportedAntibanding();
        for (AntiBandingMode mode : new AntiBandingMode[]{AntiBandingMode.Auto.INSTANCE, AntiBandingMode.Hz50.INSTANCE, AntiBandingMode.Hz60.INSTANCE, AntiBandingMode.None.INSTANCE}) {
            if (antiBandingNames != null && antiBandingNames.contains(mode.parameter)) {
                antiBandingModes.add(mode);
            }
        }
        AntiBandingMode antiBandingMode = configuration.antiBandingMode.invoke(antiBandingModes);
        if (antiBandingMode != null) {
            parameters.setAntibanding(antiBandingMode.parameter);
        }

        Function1<Iterable<Integer>, Integer> sensitivity = configuration.getSensorSensitivity();
        // ISO is read and written as raw parameter strings; without a selector or without this key
        // the setting is left as it is.
        String isoValues = parameters.get("iso-values");
        if (sensitivity != null && isoValues != null) {
            List<Integer> isos = new ArrayList<>();
            // Example: a value list "auto,100,200" offers [100, 200].
            for (String value : isoValues.split(",")) {
                try {
                    isos.add(Integer.parseInt(value.trim()));
                } catch (NumberFormatException e) {
                    // Named values such as "auto" are not numbers and are not offered.
                }
            }
            Integer iso = sensitivity.invoke(isos);
            if (iso != null) {
                parameters.set("iso", iso.toString());
            }
        }

        // The picture size is set before the preview size; each selector sees only the sizes the
        // camera lists.
        Resolution pictureSize = configuration.getPictureResolution().invoke(toResolutions(parameters.getSupportedPictureSizes()));
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        Resolution previewSize = configuration.getPreviewResolution().invoke(toResolutions(parameters.getSupportedPreviewSizes()));
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
    }

    /**
     * A null size list becomes an empty list, so selectors never receive null.
     */
    public static List<Resolution> toResolutions(List<Camera.Size> sizes) {
        List<Resolution> resolutions = new ArrayList<>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                resolutions.add(new Resolution(size.width, size.height));
            }
        }
        return resolutions;
    }

    /**
     * How far the display is turned from its natural orientation, in degrees.
     */
    public final int getDisplayDegrees() {
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the display is taken as unturned.
        if (windowManager == null) {
            return 0;
        }
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Checks that the controller is used from the thread that built it.
     */
    public static final class Guard {
        /**
         * Captured at construction, which happens while the controller's fields are initialized.
         */
        public final Thread thread = Thread.currentThread();

        public void check() {
            if (Thread.currentThread() != this.thread) {
                // Thrown on the calling thread before any task is queued, so a wrong-thread call
                // changes nothing.
                throw new IllegalStateException("The camera is used from " + Thread.currentThread().getName() + " but was built on " + this.thread.getName());
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
