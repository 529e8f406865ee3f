package unnamed;

import kotlin.coroutines.Continuation;

/**
 * The camera device of the camera screen: it keeps the configuration its cameras are set up with.
 */
public class Device {
    public CameraConfiguration configuration;

    public Device(CameraConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * The parameters for the given camera, which are the device's configuration whichever camera
     * it is. This suspend function never has to wait, so it returns its value at once instead of
     * suspending.
     */
    public static Object getCameraParametersImpl(Device device, CameraController camera, Continuation<? super CameraConfiguration> continuation) {
        // A suspend function that returns a value instead of suspending has that value as its
        // result. continuation and camera are not used.
        return device.configuration;
    }
}
