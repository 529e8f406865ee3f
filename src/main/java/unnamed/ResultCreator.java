package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.zzq;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int intValue = 0;
        String stringValue = null;
        boolean booleanValue = false;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            switch (fieldId) {
                case '\u0001':
                    booleanValue = ParcelReader.readBoolean(parcel, header);
                    break;
                case '\u0002':
                    stringValue = ParcelReader.createString(parcel, header);
                    break;
                case '\u0003':
                    intValue = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new zzq(booleanValue, stringValue, intValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzq[size];
    }
}
