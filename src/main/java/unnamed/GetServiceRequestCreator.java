/*
 * Converts GetServiceRequest to and from a Parcel in the SafeParcel layout: an object header, then
 * fields that each carry a numeric id. writeToParcel emits ids 1 to 8 and 10 to 15 in order.
 * createFromParcel accepts them in any order into locals that start at zero, false or null, so an
 * absent field keeps that default. The ids written and the cases read must stay in step; newArray
 * serves the Parcelable contract.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GetServiceRequestCreator implements Parcelable.Creator<GetServiceRequest> {
    /**
     * Opens the object header and keeps its token, so finishFieldHeader closes the same object
     * after the last field; every field write must sit between these two calls.
     */
    public static void writeToParcel(GetServiceRequest request, Parcel parcel, int flags) {
        int token = ParcelUtils.writeFieldHeader(parcel, 20293);
        int i = request.gmsVersion;
        // Int and boolean fields are written inline as a tag word followed by the value. The tag's
        // low 16 bits carry the id: 262145 is 0x40001, and its low 16 bits give 1, which the
        // reader's (char) cast sends to case 1.
        parcel.writeInt(262145);
        parcel.writeInt(i);
        int i1 = request.apiVersion;
        parcel.writeInt(262146);
        parcel.writeInt(i1);
        int i2 = request.versionCode;
        parcel.writeInt(262147);
        parcel.writeInt(i2);
        ParcelUtils.writeStringField(parcel, 4, request.callingPackage, false);
        ParcelUtils.writeBinderField(parcel, 5, request.binder, false);
        ParcelUtils.writeParcelableArrayField(parcel, 6, request.scopes, flags, false);
        ParcelUtils.writeBundleField(parcel, 7, request.extras, false);
        ParcelUtils.writeParcelableField(parcel, 8, request.account, flags, false);
        ParcelUtils.writeParcelableArrayField(parcel, 10, request.features10, flags, false);
        ParcelUtils.writeParcelableArrayField(parcel, 11, request.features11, flags, false);
        boolean z = request.flag12;
        parcel.writeInt(262156);
        // Booleans are written as 1 or 0 and read back through readBoolean.
        parcel.writeInt(z ? 1 : 0);
        int i3 = request.value13;
        parcel.writeInt(262157);
        parcel.writeInt(i3);
        boolean z1 = request.flag14;
        parcel.writeInt(262158);
        parcel.writeInt(z1 ? 1 : 0);
        ParcelUtils.writeStringField(parcel, 15, request.text15, false);
        ParcelUtils.finishFieldHeader(parcel, token);
    }

    @Override  // android.os.Parcelable$Creator
    public final GetServiceRequest createFromParcel(Parcel parcel) {
        // validateObjectHeader consumes the header and returns the offset where this object ends,
        // so the loop stops there rather than at the end of the parcel.
        int endOffset = SafeParcelReader.validateObjectHeader(parcel);
        int gmsVersion = 0;
        int apiVersion = 0;
        int versionCode = 0;
        boolean flag12 = false;
        int value13 = 0;
        boolean flag14 = false;
        String callingPackage = null;
        IBinder binder = null;
        Scope[] scopes = null;
        Bundle extras = null;
        Account account = null;
        Feature[] features10 = null;
        Feature[] features11 = null;
        String text15 = null;
        while (parcel.dataPosition() < endOffset) {
            int field = parcel.readInt();
            // The (char) cast keeps the tag's low 16 bits, which is the field id, while each
            // reader still receives the full tag.
            switch ((char) field) {
                case 1:
                    gmsVersion = SafeParcelReader.readInt(parcel, field);
                    continue;
                case 2:
                    apiVersion = SafeParcelReader.readInt(parcel, field);
                    continue;
                case 3:
                    versionCode = SafeParcelReader.readInt(parcel, field);
                    continue;
                case 4:
                    callingPackage = SafeParcelReader.createString(parcel, field);
                    continue;
                case 5:
                    binder = SafeParcelReader.readIBinder(parcel, field);
                    continue;
                case 6:
                    scopes = SafeParcelReader.createTypedArray(parcel, field, Scope.CREATOR);
                    continue;
                case 7:
                    extras = SafeParcelReader.createBundle(parcel, field);
                    continue;
                case 8:
                    account = SafeParcelReader.createParcelable(parcel, field, Account.CREATOR);
                    continue;
                case 10:
                    features10 = SafeParcelReader.createTypedArray(parcel, field, Feature.CREATOR);
                    continue;
                case 11:
                    features11 = SafeParcelReader.createTypedArray(parcel, field, Feature.CREATOR);
                    continue;
                case 12:
                    flag12 = SafeParcelReader.readBoolean(parcel, field);
                    continue;
                case 13:
                    value13 = SafeParcelReader.readInt(parcel, field);
                    continue;
                case 14:
                    flag14 = SafeParcelReader.readBoolean(parcel, field);
                    continue;
                case 15:
                    text15 = SafeParcelReader.createString(parcel, field);
                    continue;
                default:
                    // Unrecognised ids are skipped, so input that carries extra fields still
                    // parses.
                    SafeParcelReader.skipUnknownField(parcel, field);
                    continue;
            }
        }
        // Checks that reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, endOffset);
        return new GetServiceRequest(gmsVersion, apiVersion, versionCode, callingPackage, binder, scopes, extras, account, features10, features11, flag12, value13, flag14, text15);
    }

    @Override  // android.os.Parcelable$Creator
    public final GetServiceRequest[] newArray(int i) {
        return new GetServiceRequest[i];
    }
}
