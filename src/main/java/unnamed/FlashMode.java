/*
 * Gives each camera flash mode one shared instance holding the Camera.Parameters string for it;
 * FlashClickListener compares modes with == and List.indexOf, which match here only by identity,
 * so each subclass hides its constructor and offers just INSTANCE.
 */
package unnamed;

import android.hardware.Camera;

/**
 * Flash modes, one instance each; parameter is the value Camera.Parameters uses for the mode.
 */
public abstract class FlashMode {
    public final String parameter;

    /**
     * Package-private, so new modes can come only from subclasses inside this package.
     */
    FlashMode(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public String toString() {
        // Prints the mode by its class name, e.g. "Auto", not by its parameter string.
        return getClass().getSimpleName();
    }

    public static final class Off extends FlashMode {
        public static final Off INSTANCE = new Off();

        private Off() {
            super(Camera.Parameters.FLASH_MODE_OFF);
        }
    }

    public static final class On extends FlashMode {
        public static final On INSTANCE = new On();

        private On() {
            super(Camera.Parameters.FLASH_MODE_ON);
        }
    }

    public static final class Auto extends FlashMode {
        public static final Auto INSTANCE = new Auto();

        private Auto() {
            super(Camera.Parameters.FLASH_MODE_AUTO);
        }
    }

    public static final class Torch extends FlashMode {
        public static final Torch INSTANCE = new Torch();

        private Torch() {
            super(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }

    public static final class RedEye extends FlashMode {
        public static final RedEye INSTANCE = new RedEye();

        private RedEye() {
            super(Camera.Parameters.FLASH_MODE_RED_EYE);
        }
    }
}
