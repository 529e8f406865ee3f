/*
 * Each mode is a singleton subclass carrying the flicker setting passed to Camera.Parameters, so
 * callers pick a mode by its INSTANCE and apply its parameter.
 */
package unnamed;

import android.hardware.Camera;

/**
 * Antibanding (mains flicker) modes, one instance each; parameter is the value Camera.Parameters
 * uses for the mode.
 */
public abstract class AntiBandingMode {
    public final String parameter;

    AntiBandingMode(String parameter) {
        this.parameter = parameter;
    }

    /**
     * Prints the subclass name, e.g. "Hz50" for the 50 Hz mode, rather than the parameter value.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public static final class Auto extends AntiBandingMode {
        public static final Auto INSTANCE = new Auto();

        /**
         * Private constructors leave INSTANCE as the only object of each mode, so modes can be
         * compared with ==.
         */
        private Auto() {
            super(Camera.Parameters.ANTIBANDING_AUTO);
        }
    }

    public static final class Hz50 extends AntiBandingMode {
        public static final Hz50 INSTANCE = new Hz50();

        private Hz50() {
            super(Camera.Parameters.ANTIBANDING_50HZ);
        }
    }

    public static final class Hz60 extends AntiBandingMode {
        public static final Hz60 INSTANCE = new Hz60();

        private Hz60() {
            super(Camera.Parameters.ANTIBANDING_60HZ);
        }
    }

    public static final class None extends AntiBandingMode {
        public static final None INSTANCE = new None();

        private None() {
            super(Camera.Parameters.ANTIBANDING_OFF);
        }
    }
}
