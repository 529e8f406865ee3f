/*
 * Wraps a message-status bit mask built from MessageStatusFlag values so it can be tested flag by
 * flag, printed for logs and passed between Android components as a Parcelable. The mask is
 * immutable, and writeToParcel and the Parcel constructor move it as a single int.
 */
package com.Privivel.enums.messages;

import android.os.Parcel;
import android.os.Parcelable;

public class FlagEMessageStatus implements Parcelable {
    public final int flags;

    public FlagEMessageStatus(int flags) {
        this.flags = flags;
    }

    public boolean hasFlag(MessageStatusFlag flag) {
        // True only when every bit of the flag is set; Unknown has value 0, so this always returns
        // true for it.
        return (flags & flag.value) == flag.value;
    }

    @Override
    public String toString() {
        // For flags 5 the result is "(5)[Sent|ReadByAll]" and for 0 it is "(0)[Unknown]"; each
        // matched name is followed by a bar that the trimming step removes from the end.
        String sFlags = "(" + Integer.toString(flags) + ")[";

        if (flags == 0)
            sFlags += MessageStatusFlag.Unknown + "|";
        if (hasFlag(MessageStatusFlag.Sent))
            sFlags += MessageStatusFlag.Sent + "|";
        if (hasFlag(MessageStatusFlag.DeliveredToAll))
            sFlags += MessageStatusFlag.DeliveredToAll + "|";
        if (hasFlag(MessageStatusFlag.ReadByAll))
            sFlags += MessageStatusFlag.ReadByAll + "|";
        if (hasFlag(MessageStatusFlag.DeliveredToMeNotFirstTime))
            sFlags += MessageStatusFlag.DeliveredToMeNotFirstTime + "|";
        if (hasFlag(MessageStatusFlag.ReadByMe))
            sFlags += MessageStatusFlag.ReadByMe + "|";
        if (hasFlag(MessageStatusFlag.Expired))
            sFlags += MessageStatusFlag.Expired + "|";
        if (hasFlag(MessageStatusFlag.UnableToDeliverToAll))
            sFlags += MessageStatusFlag.UnableToDeliverToAll + "|";

        sFlags = sFlags.substring(0, sFlags.length() - 1) + "]";
        return sFlags;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the field, not the flags parameter of the same name, which only carries Parcel
        // write options.
        dest.writeInt(this.flags);
    }

    public FlagEMessageStatus(Parcel in) {
        this.flags = in.readInt();
    }

    public static final Creator<FlagEMessageStatus> CREATOR = new Creator<FlagEMessageStatus>() {
        @Override
        public FlagEMessageStatus createFromParcel(Parcel source) {
            return new FlagEMessageStatus(source);
        }

        @Override
        public FlagEMessageStatus[] newArray(int size) {
            return new FlagEMessageStatus[size];
        }
    };
}
