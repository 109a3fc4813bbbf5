/*
 * Mileage is an id and name pair that can be put in an Intent or Bundle as a Parcelable; CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Mileage implements Parcelable {

	private String mileageId;
	private String mileageName;

	public Mileage() {
	}

	public Mileage(String mileageId, String mileageName) {
		this.mileageId = mileageId;
		this.mileageName = mileageName;
	}

	public String getMileageId() {
		return mileageId;
	}

	public void setMileageId(String mileageId) {
		this.mileageId = mileageId;
	}

	public String getMileageName() {
		return mileageName;
	}

	public void setMileageName(String mileageName) {
		this.mileageName = mileageName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads mileageId and then mileageName, so this write order must
		// stay the same. A new field must be added at the same position on both sides.
		dest.writeString(mileageId);
		dest.writeString(mileageName);
	}

	public static final Parcelable.Creator<Mileage> CREATOR = new Parcelable.Creator<Mileage>() {
		@Override
		public Mileage createFromParcel(Parcel in) {
			return new Mileage(in);
		}

		@Override
		public Mileage[] newArray(int size) {
			return new Mileage[size];
		}
	};

	public Mileage(Parcel in) {
		mileageId = in.readString();
		mileageName = in.readString();
	}
}
