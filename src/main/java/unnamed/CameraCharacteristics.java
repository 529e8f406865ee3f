/*
 * Immutable value describing one camera: its numeric id, lens position, orientation and whether
 * its image is mirrored. It provides field-by-field equality, a matching hash code and a readable
 * debug string.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CameraCharacteristics {
	public final int cameraId;
	public final LensPosition lensPosition;
	public final Orientation cameraOrientation;
	public final boolean isMirrored;

	public CameraCharacteristics(int cameraId, LensPosition lensPosition, Orientation cameraOrientation, boolean isMirrored) {
		this.cameraId = cameraId;
		this.lensPosition = lensPosition;
		this.cameraOrientation = cameraOrientation;
		this.isMirrored = isMirrored;
	}

	public boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof CameraCharacteristics) {
				CameraCharacteristics cameraCharacteristics = (CameraCharacteristics) obj;
				// Two instances are equal only when all four fields match; Intrinsics.areEqual
				// also treats two null lens positions or two null orientations as equal.
				if (this.cameraId == cameraCharacteristics.cameraId && Intrinsics.areEqual(this.lensPosition, cameraCharacteristics.lensPosition) && Intrinsics.areEqual(this.cameraOrientation, cameraCharacteristics.cameraOrientation) && this.isMirrored == cameraCharacteristics.isMirrored) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public int hashCode() {
		int i2;
		// The hash is a 31-based polynomial in which a null field adds 0 and a mirrored camera
		// adds 1. For example, cameraId 1 with both object fields null and isMirrored true gives
		// ((31 + 0) * 31 + 0) * 31 + 1 = 29792.
		int i3 = this.cameraId * 31;
		LensPosition lensPosition = this.lensPosition;
		int i4 = 0;
		int hashCode = (i3 + (lensPosition != null ? lensPosition.hashCode() : 0)) * 31;
		Orientation cameraOrientation = this.cameraOrientation;
		if (cameraOrientation != null) {
			i4 = cameraOrientation.hashCode();
		}
		int i5 = (hashCode + i4) * 31;
		boolean z = this.isMirrored;
		if (z) {
			i2 = 1;
		} else {
			i2 = z ? 1 : 0;
		}
		return i5 + i2;
	}

	public String toString() {
		// The output starts with "Characteristics(" and lists the fields in declaration order, for
		// example "Characteristics(cameraId=1, lensPosition=..., cameraOrientation=...,
		// isMirrored=true)".
		StringBuilder builder = StringBuilderFactory.create("Characteristics(cameraId=");
		builder.append(this.cameraId);
		builder.append(", lensPosition=");
		builder.append(this.lensPosition);
		builder.append(", cameraOrientation=");
		builder.append(this.cameraOrientation);
		builder.append(", isMirrored=");
		builder.append(this.isMirrored);
		builder.append(")");
		return builder.toString();
	}
}
