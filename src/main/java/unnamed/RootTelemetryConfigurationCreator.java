/*
 * Reads a RootTelemetryConfiguration out of a safe-parcel. It validates the object header and
 * walks each field header up to the object's end, filling the five known fields by id and skipping
 * any other. It then checks that the parcel ended where expected.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RootTelemetryConfigurationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int fields = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults of zero and false.
        int versionCode = 0, maxRetainedBatches = 0, batchPeriodMillis = 0;
        boolean shouldDeliver = false, shouldIncludeM = false;
        while (parcel.dataPosition() < fields) {
            int header = parcel.readInt();
            // The cast keeps the low 16 bits of the header, which SafeParcelReader uses as the
            // field id; e.g. id 4 fills maxRetainedBatches.
            switch ((char) header) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    shouldDeliver = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    shouldIncludeM = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    maxRetainedBatches = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    batchPeriodMillis = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than the end position returned by
        // validateObjectHeader.
        SafeParcelReader.ensureAtEnd(parcel, fields);
        return new RootTelemetryConfiguration(versionCode, shouldDeliver, shouldIncludeM, maxRetainedBatches, batchPeriodMillis);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RootTelemetryConfiguration[size];
    }
}
