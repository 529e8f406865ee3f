package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

/**
 * Fields are read by id until the end offset. Unknown ids are skipped, and absent ones stay 0 or
 * null.
 */
public final class ResponseCreator implements Parcelable.Creator<zan> {
    @Override
    public final zan createFromParcel(Parcel parcel) {
        int endOffset = ParcelReader.readHeader(parcel);
        ArrayList<zal> responseContainers = null;
        {
            int code = 0;
            String didToken = null;
            for (; parcel.dataPosition() < endOffset; ) {
                int field = parcel.readInt();
                // The low 16 bits of the header word hold the field id.
                switch ((char) field) {
                    case 1:
                        code = ParcelReader.getIntSize(parcel, field);
                        break;
                    case 2:
                        responseContainers = ParcelReader.getOffsetInfo(parcel, field, zal.CREATOR);
                        break;
                    case 3:
                        didToken = ParcelReader.getOffsetInfos(parcel, field);
                        break;
                    default:
                        ParcelReader.skipField(parcel, field);
                        break;
                }
            }
            ParcelReader.checkEnd(parcel, endOffset);
            return new zan(code, responseContainers, didToken);
        }
    }

    @Override
    public final zan[] newArray(int size) {
        return new zan[size];
    }
}
