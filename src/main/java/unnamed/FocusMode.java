/*
 * Names four camera focus modes as singleton subclasses, each carrying the string
 * Camera.Parameters expects for that mode. Every subclass has a private constructor and one
 * INSTANCE, so each mode exists once and modes can be compared by reference.
 */
package unnamed;

import android.hardware.Camera;

/**
 * Focus modes, one instance each; parameter is the value Camera.Parameters uses for the mode.
 */
public abstract class FocusMode {
    public final String parameter;

    /**
     * Package-private, so only subclasses declared in this package can call it.
     */
    FocusMode(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public String toString() {
        // Gives the subclass name, e.g. "Auto", not the camera parameter string.
        return getClass().getSimpleName();
    }

    public static final class ContinuousFocusPicture extends FocusMode {
        public static final ContinuousFocusPicture INSTANCE = new ContinuousFocusPicture();

        private ContinuousFocusPicture() {
            super(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    public static final class Auto extends FocusMode {
        public static final Auto INSTANCE = new Auto();

        private Auto() {
            super(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    public static final class Fixed extends FocusMode {
        public static final Fixed INSTANCE = new Fixed();

        private Fixed() {
            super(Camera.Parameters.FOCUS_MODE_FIXED);
        }
    }

    public static final class Infinity extends FocusMode {
        public static final Infinity INSTANCE = new Infinity();

        private Infinity() {
            super(Camera.Parameters.FOCUS_MODE_INFINITY);
        }
    }
}
