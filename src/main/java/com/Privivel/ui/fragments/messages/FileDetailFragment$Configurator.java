/*
 * Carries a file's uri, name and size between Android components as a Parcelable. The parcel
 * constructor must read the fields in the same order that writeToParcel writes them (uri, name,
 * size), so any new field has to be added at the same position in both.
 */
package com.Privivel.ui.fragments.messages;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class FileDetailFragment$Configurator implements Parcelable {

    public Uri uri = null;
    public String fileName = "";
    public long fileSize = 0;

    public static final Creator<FileDetailFragment$Configurator> CREATOR = new Creator() {
        @SuppressWarnings("NullableProblems")
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new FileDetailFragment$Configurator(parcel);
        }

        @SuppressWarnings("NullableProblems")
        @Override
        public Object[] newArray(int i) {
            return new FileDetailFragment$Configurator[i];
        }
    };

    public FileDetailFragment$Configurator(Parcel parcel) {
        // Uri's class loader lets readValue rebuild the Uri object that writeValue stored. A null
        // uri written by writeValue comes back as null.
        uri = (Uri) parcel.readValue(Uri.class.getClassLoader());
        // If a null fileName was written, readString returns null, so fileName is not guaranteed
        // to be "" after unparceling.
        fileName = parcel.readString();
        fileSize = parcel.readLong();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(uri);
        parcel.writeString(fileName);
        parcel.writeLong(fileSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
