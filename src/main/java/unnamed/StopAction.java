package unnamed;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Camera task that stops the preview and releases the camera.
 */
public final class StopAction implements Callable<Unit> {
    public final CameraController controller;

    public StopAction(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public Unit call() {
        // The Unit result lets a caller wait until the camera is released.
        this.controller.stop();
        return Unit.INSTANCE;
    }
}
