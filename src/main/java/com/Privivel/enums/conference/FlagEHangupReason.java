package com.Privivel.enums.conference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable bit set of CallAction values telling why a call ended; travels through a Parcel as a
 * single int.
 */
public class FlagEHangupReason implements Parcelable {
    /**
     * Bits that match no CallAction are kept; they show only in the number in toString.
     */
    public final int flags;

    public FlagEHangupReason(int flags) {
        this.flags = flags;
    }

    public boolean hasFlag(CallAction flag) {
        // Requires every bit of the flag, so HangUp (value 0) always matches.
        return (flags & flag.value) == flag.value;
    }

    @Override
    public String toString() {
        // Example: flags 3 gives "(3)[Reject|Busy]"; flags 0 gives "(0)[HangUp]".
        StringBuilder sFlags = new StringBuilder("(" + flags + ")[");
        for (CallAction action : CallAction.values()) {
            // HangUp is listed only for flags 0, since hasFlag matches it for any value.
            if (action.value == 0 ? flags == 0 : hasFlag(action)) {
                sFlags.append(action).append('|');
            }
        }
        // Drops the trailing separator. With no match nothing is removed; for example, flags 64
        // gives "(64)[]".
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

    public FlagEHangupReason(Parcel in) {
        this.flags = in.readInt();
    }

    public static final Creator<FlagEHangupReason> CREATOR = new Creator<FlagEHangupReason>() {
        @Override
        public FlagEHangupReason createFromParcel(Parcel source) {
            return new FlagEHangupReason(source);
        }

        @Override
        public FlagEHangupReason[] newArray(int size) {
            return new FlagEHangupReason[size];
        }
    };
}
