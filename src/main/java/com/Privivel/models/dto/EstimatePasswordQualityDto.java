/*
 * Holds a password together with its quality estimate (minimum length and score thresholds, the
 * achieved score, an estimated attack time in minutes, and warning and suggestion text) as an
 * immutable Parcelable. The writer and the Parcel constructor share one field order: a string,
 * four ints, then two strings.
 */
package com.Privivel.models.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class EstimatePasswordQualityDto implements Parcelable {
    public final String password;
    public final int minChars;
    public final int minScore;
    public final int score;
    public final int attackTimeMinutes;
    public final String warning;
    public final String suggestion;

    /**
     * The chars argument is stored as minChars.
     */
    public EstimatePasswordQualityDto(String password, int chars, int minScore, int score, int attackTimeMinutes, String warning, String suggestion) {
        this.password = password;
        this.minChars = chars;
        this.minScore = minScore;
        this.score = score;
        this.attackTimeMinutes = attackTimeMinutes;
        this.warning = warning;
        this.suggestion = suggestion;
    }

    @Override
    public String toString() {
        // Renders all seven fields, wrapping the three strings in single quotes; a null string
        // prints as null.
        return "{pwd='" + this.password + '\'' +
                ", minChars=" + this.minChars +
                ", minScore=" + this.minScore +
                ", score=" + this.score +
                ", attackTimeMinutes=" + this.attackTimeMinutes +
                ", warning='" + this.warning + '\'' +
                ", suggestion='" + this.suggestion + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: password, then minChars, minScore,
        // score, attackTimeMinutes, then warning and suggestion.
        dest.writeString(this.password);
        dest.writeInt(this.minChars);
        dest.writeInt(this.minScore);
        dest.writeInt(this.score);
        dest.writeInt(this.attackTimeMinutes);
        dest.writeString(this.warning);
        dest.writeString(this.suggestion);
    }

    /**
     * Reads positionally, so a field added to writeToParcel must be added at the same position
     * here.
     */
    public EstimatePasswordQualityDto(Parcel in) {
        this.password = in.readString();
        this.minChars = in.readInt();
        this.minScore = in.readInt();
        this.score = in.readInt();
        this.attackTimeMinutes = in.readInt();
        this.warning = in.readString();
        this.suggestion = in.readString();
    }

    /**
     * Lets Parcel rebuild instances and typed arrays from a parcel.
     */
    public static final Parcelable.Creator<EstimatePasswordQualityDto> CREATOR = new Parcelable.Creator<EstimatePasswordQualityDto>() {
        @Override
        public EstimatePasswordQualityDto createFromParcel(Parcel source) {
            return new EstimatePasswordQualityDto(source);
        }

        @Override
        public EstimatePasswordQualityDto[] newArray(int size) {
            return new EstimatePasswordQualityDto[size];
        }
    };
}
