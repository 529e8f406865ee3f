package com.Privivel.enums.conference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable bit set of PresencePrivilege values held for a group session; travels through a
 * Parcel as a single int.
 */
public class FlagESessionPrivilegeTypes implements Parcelable {
    public final int flags;

    public FlagESessionPrivilegeTypes(int flags) {
        this.flags = flags;
    }

    /**
     * Requires every bit of the privilege, so None (value 0) always matches.
     */
    public boolean contains(PresencePrivilege privilege) {
        // A *_Disabled bit is tested on its own: contains(MakeCalls) does not look at
        // MakeCalls_Disabled.
        return (flags & privilege.code) == privilege.code;
    }

    @Override
    public String toString() {
        // Example: flags 6 gives "(6)[ChangeName|ChangeTalkMode]"; flags 0 gives "(0)[None]".
        StringBuilder sFlags = new StringBuilder("(" + flags + ")[");
        for (PresencePrivilege privilege : PresencePrivilege.values()) {
            // None is listed only for flags 0, since contains matches it for any value.
            if (privilege.code == 0 ? flags == 0 : contains(privilege)) {
                sFlags.append(privilege).append('|');
            }
        }
        // Drops the trailing separator. With no match nothing is removed; for example, flags 1024
        // gives "(1024)[]".
        if (sFlags.charAt(sFlags.length() - 1) == '|') {
            sFlags.setLength(sFlags.length() - 1);
        }
        return sFlags.append(']').toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flags);
    }

    public FlagESessionPrivilegeTypes(Parcel in) {
        this.flags = in.readInt();
    }

    public static final Creator<FlagESessionPrivilegeTypes> CREATOR = new Creator<FlagESessionPrivilegeTypes>() {
        @Override
        public FlagESessionPrivilegeTypes createFromParcel(Parcel source) {
            return new FlagESessionPrivilegeTypes(source);
        }

        @Override
        public FlagESessionPrivilegeTypes[] newArray(int size) {
            return new FlagESessionPrivilegeTypes[size];
        }
    };
}
