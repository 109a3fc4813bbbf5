/*
 * Holds a business type's id and name as a Parcelable, so it can travel in intents and bundles.
 * writeToParcel and the Parcel constructor keep the two strings in one fixed order.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessType implements Parcelable {

	private String businessTypeId;
	private String businessTypeName;

	/**
	 * The fields stay null until they are set.
	 */
	public BusinessType() {
	}

	public BusinessType(String businessTypeId, String businessTypeName) {
		this.businessTypeId = businessTypeId;
		this.businessTypeName = businessTypeName;
	}

	public String getBusinessTypeId() {
		return businessTypeId;
	}

	public void setBusinessTypeId(String businessTypeId) {
		this.businessTypeId = businessTypeId;
	}

	public String getBusinessTypeName() {
		return businessTypeName;
	}

	public void setBusinessTypeName(String businessTypeName) {
		this.businessTypeName = businessTypeName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(businessTypeId);
		dest.writeString(businessTypeName);
	}

	/**
	 * CREATOR is the static field Android looks up to rebuild instances. createFromParcel
	 * delegates to the Parcel constructor, and newArray only sizes an empty array.
	 */
	public static final Parcelable.Creator<BusinessType> CREATOR = new Parcelable.Creator<BusinessType>() {
		@Override
		public BusinessType createFromParcel(Parcel in) {
			return new BusinessType(in);
		}

		@Override
		public BusinessType[] newArray(int size) {
			return new BusinessType[size];
		}
	};

	public BusinessType(Parcel in) {
		businessTypeId = in.readString();
		businessTypeName = in.readString();
	}
}
