/*
 * Rebuilds a FieldMappingDictionary from a SafeParcel-encoded Parcel. Field 1 is an int, field 2 a
 * typed list of zal entries and field 3 a string; they are read in any order until the object's
 * end offset, and unknown ids are skipped. Absent fields stay 0 or null when passed to the
 * constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;

import java.util.ArrayList;

public final class ResponseCreator implements Parcelable.Creator<FieldMappingDictionary> {
    @Override
    public final FieldMappingDictionary createFromParcel(Parcel parcel) {
        int endOffset = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<zal> responseContainers = null;
        {
            int code = 0;
            String didToken = null;
            for (; parcel.dataPosition() < endOffset; ) {
                int field = parcel.readInt();
                // The (char) cast keeps the tag's low 16 bits, the field id, while the readers
                // still receive the full tag.
                switch ((char) field) {
                    case 1:
                        code = SafeParcelReader.readInt(parcel, field);
                        break;
                    case 2:
                        responseContainers = SafeParcelReader.createTypedList(parcel, field, zal.CREATOR);
                        break;
                    case 3:
                        didToken = SafeParcelReader.createString(parcel, field);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, field);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, endOffset);
            return new FieldMappingDictionary(code, responseContainers, didToken);
        }
    }

    @Override
    public final FieldMappingDictionary[] newArray(int size) {
        return new FieldMappingDictionary[size];
    }
}
