package com.Privivel.enums.conference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable bit set of ParticipantStatus values for one participant; travels through a Parcel as
 * a single int. A value of exactly InConference (1) means present in the session but in no call.
 */
public class FlagEUserSessionStatusTypes implements Parcelable {
    public final int value;

    public FlagEUserSessionStatusTypes(int value) {
        this.value = value;
    }

    /**
     * Requires every bit of the status, so Unknown (code 0) always matches.
     */
    public boolean hasFlag(ParticipantStatus status) {
        return (value & status.code) == status.code;
    }

    /**
     * True when at least one of the given statuses is set.
     */
    public boolean containsAny(ParticipantStatus... statuses) {
        // No arguments give false. Passing Unknown gives true for any value, because hasFlag
        // matches code 0.
        for (ParticipantStatus status : statuses) {
            if (hasFlag(status)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Example: value 3 gives "(3)[InConference|InCall]"; value 0 gives "(0)[Unknown]".
        StringBuilder sFlags = new StringBuilder("(" + value + ")[");
        for (ParticipantStatus status : ParticipantStatus.values()) {
            // Unknown is listed only for value 0, since hasFlag matches it for any value.
            if (status.code == 0 ? value == 0 : hasFlag(status)) {
                sFlags.append(status).append('|');
            }
        }
        // Drops the trailing separator. With no match nothing is removed; for example, value 1024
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
        // A single int, read back in the same order by the Parcel constructor.
        dest.writeInt(this.value);
    }

    public FlagEUserSessionStatusTypes(Parcel in) {
        this.value = in.readInt();
    }

    public static final Creator<FlagEUserSessionStatusTypes> CREATOR = new Creator<FlagEUserSessionStatusTypes>() {
        @Override
        public FlagEUserSessionStatusTypes createFromParcel(Parcel source) {
            return new FlagEUserSessionStatusTypes(source);
        }

        @Override
        public FlagEUserSessionStatusTypes[] newArray(int size) {
            return new FlagEUserSessionStatusTypes[size];
        }
    };
}
