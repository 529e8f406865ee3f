/*
 * Rebuilds a zzf from a SafeParcel-encoded Parcel. It reads the header to find where the object
 * ends, keeps the string in field id 2, skips every other field, and checks that reading stopped
 * at that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.safetynet.zzf;

public final class AttestationCreator
    implements Parcelable.Creator<zzf> {
  public final zzf createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    String str = null;
    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The cast to char keeps the low 16 bits of the header, which hold the field id. If no id 2
      // field appears, str stays null.
      if (((char) header) != 2) {
        SafeParcelReader.skipUnknownField(parcel, header);
      } else {
        str = SafeParcelReader.createString(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new zzf(str);
  }

  public final zzf[] newArray(int i) {
    return new zzf[i];
  }
}
