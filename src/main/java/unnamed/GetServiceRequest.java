/*
 * Carries the fields of a Play services get-service request as a Parcelable. Writing is handed to
 * GetServiceRequestCreator.writeToParcel, and CREATOR is an instance of that same class, so the
 * parcel layout is kept in one place. The constructor takes the fields in their field-id order.
 * The non-final fields (calling package, binder, scopes, extras, account, both feature arrays,
 * flag14) can be filled in after construction; the rest are fixed once built.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;

/**
 * A request to Play services for a service binder, in the field layout that
 * GetServiceRequestCreator writes and reads (field ids 1 to 15, 9 unused).
 */
public class GetServiceRequest implements Parcelable {
    /**
     * Parcel readers look this field up by name, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();

    public final int gmsVersion;
    public final int apiVersion;
    public final int versionCode;
    public String callingPackage;
    public IBinder binder;
    public Scope[] scopes;
    public Bundle extras;
    public Account account;
    public Feature[] features10;
    public Feature[] features11;
    public final boolean flag12;
    public final int value13;
    public boolean flag14;
    public final String text15;

    public GetServiceRequest(int gmsVersion, int apiVersion, int versionCode, String callingPackage, IBinder binder,
                             Scope[] scopes, Bundle extras, Account account, Feature[] features10, Feature[] features11,
                             boolean flag12, int value13, boolean flag14, String text15) {
        this.gmsVersion = gmsVersion;
        this.apiVersion = apiVersion;
        this.versionCode = versionCode;
        this.callingPackage = callingPackage;
        this.binder = binder;
        this.scopes = scopes;
        this.extras = extras;
        this.account = account;
        this.features10 = features10;
        this.features11 = features11;
        this.flag12 = flag12;
        this.value13 = value13;
        this.flag14 = flag14;
        this.text15 = text15;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are flagged in the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        GetServiceRequestCreator.writeToParcel(this, dest, flags);
    }
}
