/*
 * Carries a debug dialog's title, message, theme and two colors as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them (title, message,
 * theme, background color, text color), so both methods must change together.
 */
package com.brisarex.adebug;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DebugStyle;

public class ADebugDialog$Configurator implements Parcelable {
	/**
	 * Defaults apply only to instances built in code; unparceled instances take every value from
	 * the parcel.
	 */
	public int theme= DebugStyle.AppTheme;
	public int backgroundColor = 0;
	public int textColor = 0;
	
	public String message = "";
	public String title="";
	
	public static final Creator<ADebugDialog$Configurator> CREATOR = new Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new ADebugDialog$Configurator(parcel);
		}
		
		@Override
		public Object[] newArray(int i) {
			return new ADebugDialog$Configurator[i];
		}
	};
	
	public ADebugDialog$Configurator(Parcel parcel) {
		title= parcel.readString();
		message= parcel.readString();
		theme = parcel.readInt();
		backgroundColor = parcel.readInt();
		textColor = parcel.readInt();
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(title);
		parcel.writeString(message);
		parcel.writeInt(theme);
		parcel.writeInt(backgroundColor);
		parcel.writeInt(textColor);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
}
