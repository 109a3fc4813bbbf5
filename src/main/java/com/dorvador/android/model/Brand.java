/*
 * Holds a brand's id and name and lets Android pass it between components as a Parcelable. The two
 * strings are written and read back in the same order.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Brand implements Parcelable {

	private String brandId;
	private String brandName;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public Brand() {
	}

	public Brand(String brandId, String brandName) {
		this.brandId = brandId;
		this.brandName = brandName;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor, id first and then name; swapping either
		// side swaps the fields on the receiving end.
		dest.writeString(brandId);
		dest.writeString(brandName);
	}

	public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
		@Override
		public Brand createFromParcel(Parcel in) {
			return new Brand(in);
		}

		@Override
		public Brand[] newArray(int size) {
			return new Brand[size];
		}
	};

	public Brand(Parcel in) {
		brandId = in.readString();
		brandName = in.readString();
	}
}
