package com.Privivel.models.dto.messages;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

/**
 * Delivery state of one sent message for each of its recipients, as the core reports it
 * (onStatusOffMsg), keyed by recipient address in the order received.
 */
public class MessageContactStatusDto implements Parcelable {
    public final long messageId;
    /**
     * The array constructor leaves this null.
     */
    public String sender;
    public final LinkedHashMap<String, MessageStatusDto> statuses = new LinkedHashMap<>();

    /**
     * The arrays run in parallel, one entry per recipient; missing entries count as empty.
     */
    public MessageContactStatusDto(long messageId, String[] addresses, String[] nicknames,
                                   long[] deliveredTimes, long[] readTimes, int[] states) {
        this.messageId = messageId;
        // Null addresses give an empty map. The address array alone sets the recipient count;
        // extra entries in the other arrays are ignored.
        int count = addresses != null ? addresses.length : 0;
        for (int i = 0; i < count; i++) {
            // A repeated address replaces the earlier status but keeps the first position, so the
            // map can hold fewer entries than there are addresses.
            statuses.put(addresses[i], new MessageStatusDto(addresses[i],
                    nicknames != null && i < nicknames.length ? nicknames[i] : null,
                    deliveredTimes != null && i < deliveredTimes.length ? deliveredTimes[i] : 0,
                    readTimes != null && i < readTimes.length ? readTimes[i] : 0,
                    states != null && i < states.length ? states[i] : 0));
        }
    }

    /**
     * The recipients' addresses, in the order received.
     */
    public String[] getAddresses() {
        // An empty array when there are no recipients.
        return statuses.keySet().toArray(new String[0]);
    }

    /**
     * The nickname the core gave for the recipient; null for an unknown address.
     */
    public String getNickname(String address) {
        MessageStatusDto status = statuses.get(address);
        return status != null ? status.nickname : null;
    }

    /**
     * When the recipient read the message; 0 if not read or an unknown address.
     */
    public long getReadTime(String address) {
        MessageStatusDto status = statuses.get(address);
        return status != null ? status.readTime : 0;
    }

    protected MessageContactStatusDto(Parcel in) {
        this.messageId = in.readLong();
        this.sender = in.readString();
        // Reads exactly what writeToParcel wrote: id, sender, count, then that many statuses.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            MessageStatusDto status = in.readParcelable(MessageStatusDto.class.getClassLoader());
            // Keyed by each status's own address, so the written order is kept.
            statuses.put(status.address, status);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.messageId);
        dest.writeString(this.sender);
        // The count goes first so the reader knows how many statuses follow.
        dest.writeInt(statuses.size());
        for (MessageStatusDto status : statuses.values()) {
            dest.writeParcelable(status, flags);
        }
    }

    public static final Creator<MessageContactStatusDto> CREATOR = new Creator<MessageContactStatusDto>() {
        @Override
        public MessageContactStatusDto createFromParcel(Parcel source) {
            return new MessageContactStatusDto(source);
        }

        @Override
        public MessageContactStatusDto[] newArray(int size) {
            return new MessageContactStatusDto[size];
        }
    };
}
