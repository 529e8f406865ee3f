package unnamed;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Camera task that opens the camera and starts its preview.
 */
public final class StartAction implements Callable<Unit> {
    public final CameraController controller;

    public StartAction(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public Unit call() {
        // The Unit result only signals completion to whoever awaits the task.
        this.controller.start();
        return Unit.INSTANCE;
    }
}
