/*
 * Carries the result of a call invitation (result, causality, user data type, invite origin and an
 * extra string) as an immutable Parcelable. The parcel writer and the Parcel constructor agree on
 * one order: four typed values followed by the string, which differs from both the constructor's
 * parameter order and the field declaration order.
 */
package com.Privivel.models.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.Privivel.enums.conference.CallInviteResult;
import com.Privivel.enums.conference.InviteCnfCausality;
import com.Privivel.enums.conference.UserDataTypes;

import unnamed.CallOrigin;

public class CallInviteResultDto implements Parcelable {
    public final CallInviteResult inviteCnfResults;
    public final InviteCnfCausality inviteCnfCausality;
    public final UserDataTypes userDataTypes;
    public final CallOrigin inviteType;
    public final String extendedValue;

    /**
     * Note the argument order: extendedValue comes before inviteType, unlike the field list.
     */
    public CallInviteResultDto(CallInviteResult inviteCnfResults, InviteCnfCausality inviteCnfCausality, UserDataTypes userDataTypes, String extendedValue, CallOrigin inviteType) {
        this.inviteCnfResults = inviteCnfResults;
        this.inviteCnfCausality = inviteCnfCausality;
        this.userDataTypes = userDataTypes;
        this.extendedValue = extendedValue;
        this.inviteType = inviteType;
    }

    @Override
    public String toString() {
        // Prints each enum with its numeric code, so the four enum fields must be non-null;
        // extendedValue may be null and then prints as "null".
        return "[inviteCnfResults:" + this.inviteCnfResults + "(" + inviteCnfResults.value + "), inviteCnfCausality:" + this.inviteCnfCausality + "(" + inviteCnfCausality.code + "), userDataTypes:" + this.userDataTypes + "(" + userDataTypes.value + "), inviteType:" + this.inviteType + "(" + inviteType.value + "), extendedValue:" + this.extendedValue + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.inviteCnfResults);
        dest.writeValue(this.inviteCnfCausality);
        dest.writeValue(this.userDataTypes);
        dest.writeValue(this.inviteType);
        // The string goes last, written with writeString so a null value survives the round trip.
        dest.writeString(this.extendedValue);
    }

    public CallInviteResultDto(Parcel in) {
        // Reads in exactly the write order; swapping two readValue lines would fail the casts or
        // fill the wrong field.
        this.inviteCnfResults = (CallInviteResult) in.readValue(CallInviteResult.class.getClassLoader());
        this.inviteCnfCausality = (InviteCnfCausality) in.readValue(InviteCnfCausality.class.getClassLoader());
        this.userDataTypes = (UserDataTypes) in.readValue(UserDataTypes.class.getClassLoader());
        this.inviteType = (CallOrigin) in.readValue(CallOrigin.class.getClassLoader());
        this.extendedValue = in.readString();
    }

    public static final Parcelable.Creator<CallInviteResultDto> CREATOR = new Parcelable.Creator<CallInviteResultDto>() {
        @Override
        public CallInviteResultDto createFromParcel(Parcel source) {
            return new CallInviteResultDto(source);
        }

        @Override
        public CallInviteResultDto[] newArray(int size) {
            return new CallInviteResultDto[size];
        }
    };
}
