/*
 * Holds an immutable delivery record for one recipient. MessageContactStatusDto keys these records
 * by address and writes them to, and reads them back from, a Parcel one record at a time.
 */
package com.Privivel.models.dto.messages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery state of one message for one recipient: when it was delivered and read, and its
 * status flags.
 */
public class MessageStatusDto implements Parcelable {
    /**
     * Also the key under which MessageContactStatusDto stores this record.
     */
    public final String address;
    public final String nickname;
    public final long deliveredTime;
    /**
     * 0 when the core's read-time array had no entry for this recipient.
     */
    public final long readTime;
    public final int status;

    public MessageStatusDto(String address, String nickname, long deliveredTime, long readTime, int status) {
        this.address = address;
        this.nickname = nickname;
        this.deliveredTime = deliveredTime;
        this.readTime = readTime;
        this.status = status;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one order without
     * the other shifts every later field.
     */
    protected MessageStatusDto(Parcel in) {
        this.address = in.readString();
        this.nickname = in.readString();
        this.deliveredTime = in.readLong();
        this.readTime = in.readLong();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.nickname);
        dest.writeLong(this.deliveredTime);
        dest.writeLong(this.readTime);
        dest.writeInt(this.status);
    }

    /**
     * Found by Parcel.readParcelable when MessageContactStatusDto rebuilds its map from a Parcel.
     */
    public static final Creator<MessageStatusDto> CREATOR = new Creator<MessageStatusDto>() {
        @Override
        public MessageStatusDto createFromParcel(Parcel source) {
            return new MessageStatusDto(source);
        }

        @Override
        public MessageStatusDto[] newArray(int size) {
            return new MessageStatusDto[size];
        }
    };
}
