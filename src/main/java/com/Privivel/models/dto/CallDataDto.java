/*
 * Carries one call's type, state, talk mode, hangup reason and a long callPointer value between
 * Android components as an immutable Parcelable. writeToParcel and the Parcel constructor must
 * list the five fields in the same order, since a Parcel is read back positionally.
 */
package com.Privivel.models.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.FlagEHangupReason;

import unnamed.CallType;
import unnamed.TalkMode;

public class CallDataDto implements Parcelable {
    public final CallType callType;
    public final CallState callState;
    public final TalkMode talkMode;
    public final FlagEHangupReason hangupReason;
    public final long callPointer;

    public CallDataDto(CallType callType, CallState callState, TalkMode talkMode, FlagEHangupReason hangupReason, long callPointer) {
        this.callType = callType;
        this.callState = callState;
        this.talkMode = talkMode;
        this.hangupReason = hangupReason;
        this.callPointer = callPointer;
    }

    @Override
    public String toString() {
        // Prints each enum with its numeric code; callType, callState, talkMode and hangupReason
        // must be non-null or this throws.
        return "[callType:" + this.callType + "(" + callType.value + "), callState:" + this.callState + "(" + callState.value + "), talkMode:" + this.talkMode + "(" + talkMode.code + "), hangupReason:" + this.hangupReason.toString() + ", callPointer:" + Long.toString(this.callPointer) + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each object with its type so readValue can rebuild it; the four values
        // must be written before the long to match the read side.
        dest.writeValue(this.callType);
        dest.writeValue(this.callState);
        dest.writeValue(this.talkMode);
        dest.writeValue(this.hangupReason);
        dest.writeLong(this.callPointer);
    }

    public CallDataDto(Parcel in) {
        // Each readValue uses the class's own loader so types from the app's packages can be
        // resolved.
        this.callType = (CallType) in.readValue(CallType.class.getClassLoader());
        this.callState = (CallState) in.readValue(CallState.class.getClassLoader());
        this.talkMode = (TalkMode) in.readValue(TalkMode.class.getClassLoader());
        this.hangupReason = (FlagEHangupReason) in.readValue(FlagEHangupReason.class.getClassLoader());
        this.callPointer = in.readLong();
    }

    public static final Parcelable.Creator<CallDataDto> CREATOR = new Parcelable.Creator<CallDataDto>() {
        @Override
        public CallDataDto createFromParcel(Parcel source) {
            return new CallDataDto(source);
        }

        @Override
        public CallDataDto[] newArray(int size) {
            return new CallDataDto[size];
        }
    };
}
