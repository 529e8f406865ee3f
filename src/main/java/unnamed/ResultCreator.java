package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intValue = 0;
        String stringValue = null;
        boolean booleanValue = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            switch (fieldId) {
                case '\u0001':
                    booleanValue = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case '\u0002':
                    stringValue = SafeParcelReader.createString(parcel, header);
                    break;
                case '\u0003':
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultParcel(booleanValue, stringValue, intValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResultParcel[size];
    }
}
