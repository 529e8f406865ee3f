/*
 * Immutable value pairing a device orientation with a screen orientation, with equality, hashing
 * and text all built from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class OrientationState {
    public final Orientation deviceOrientation;

    public final Orientation screenOrientation;

    /**
     * Either argument may be null; equals, hashCode and toString all handle a null field.
     */
    public OrientationState(Orientation deviceOrientation, Orientation screenOrientation) {
        this.deviceOrientation = deviceOrientation;
        this.screenOrientation = screenOrientation;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OrientationState) {
                OrientationState state = (OrientationState)other;
                // Intrinsics.areEqual treats two null fields as equal, so states with matching
                // nulls compare equal.
                if (Intrinsics.areEqual(this.deviceOrientation, state.deviceOrientation) && Intrinsics.areEqual(this.screenOrientation, state.screenOrientation)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        Orientation orientation = this.deviceOrientation;
        int deviceHash;
        // A null field hashes as 0, and the two hashes combine as device * 31 + screen, so hashes
        // 5 and 7 give 162.
        if (orientation != null) {
            deviceHash = orientation.hashCode();
        } else {
            deviceHash = 0;
        }

        orientation = this.screenOrientation;
        int screenHash;
        if (orientation != null) {
            screenHash = orientation.hashCode();
        } else {
            screenHash = 0;
        }

        return deviceHash * 31 + screenHash;
    }

    @Override
    public String toString() {
        // Produces text such as OrientationState(deviceOrientation=X, screenOrientation=Y), with
        // null fields printed as null.
        StringBuilder builder = StringBuilderFactory.create("OrientationState(deviceOrientation=");
        builder.append(this.deviceOrientation);
        builder.append(", screenOrientation=");
        builder.append(this.screenOrientation);
        builder.append(")");
        return builder.toString();
    }
}
