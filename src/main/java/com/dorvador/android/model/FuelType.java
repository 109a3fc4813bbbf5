/*
 * FuelType carries an id and a display name, and can travel inside an Intent or Bundle as a
 * Parcelable. CREATOR rebuilds it through the Parcel constructor, which must read the two strings
 * in the order writeToParcel wrote them.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FuelType implements Parcelable {

	private String fuelTypeId;
	private String fuelTypeName;

	public FuelType() {
	}

	public FuelType(String fuelTypeId, String fuelTypeName) {
		this.fuelTypeId = fuelTypeId;
		this.fuelTypeName = fuelTypeName;
	}

	public String getFuelTypeId() {
		return fuelTypeId;
	}

	public void setFuelTypeId(String fuelTypeId) {
		this.fuelTypeId = fuelTypeId;
	}

	public String getFuelTypeName() {
		return fuelTypeName;
	}

	public void setFuelTypeName(String fuelTypeName) {
		this.fuelTypeName = fuelTypeName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id is written first and the name second, which is the order the Parcel constructor
		// reads them back; swapping one side alone would silently swap the two fields. A null
		// string survives the trip, since readString returns null for it.
		dest.writeString(fuelTypeId);
		dest.writeString(fuelTypeName);
	}

	public static final Parcelable.Creator<FuelType> CREATOR = new Parcelable.Creator<FuelType>() {
		@Override
		public FuelType createFromParcel(Parcel in) {
			return new FuelType(in);
		}

		@Override
		public FuelType[] newArray(int size) {
			return new FuelType[size];
		}
	};

	public FuelType(Parcel in) {
		fuelTypeId = in.readString();
		fuelTypeName = in.readString();
	}
}
