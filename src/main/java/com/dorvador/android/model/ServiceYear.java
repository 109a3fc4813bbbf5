/*
 * Carries a service year id and name as two strings and implements Parcelable so the object can be
 * stored in an Android Parcel and recreated from it. Serialisation is positional: writeToParcel
 * emits the id and then the name, and the Parcel constructor reads them back in that same
 * sequence. Changing only one side would mix up the fields.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceYear implements Parcelable {

	private String serviceYearId;
	private String serviceYearName;

	public ServiceYear() {
	}

	public ServiceYear(String serviceYearId, String serviceYearName) {
		this.serviceYearId = serviceYearId;
		this.serviceYearName = serviceYearName;
	}

	public String getServiceYearId() {
		return serviceYearId;
	}

	public void setServiceYearId(String serviceYearId) {
		this.serviceYearId = serviceYearId;
	}

	public String getServiceYearName() {
		return serviceYearName;
	}

	public void setServiceYearName(String serviceYearName) {
		this.serviceYearName = serviceYearName;
	}

	@Override
	public int describeContents() {

		// Zero is the standard value when the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The id goes first and the name second, the same order ServiceYear(Parcel) reads them.
		dest.writeString(serviceYearId);
		dest.writeString(serviceYearName);
	}

	/**
	 * Must stay public static final and keep the name CREATOR, because the Parcel framework looks
	 * it up by that name; newArray only allocates slots, which are all null.
	 */
	public static final Parcelable.Creator<ServiceYear> CREATOR = new Parcelable.Creator<ServiceYear>() {
		@Override
		public ServiceYear createFromParcel(Parcel in) {
			return new ServiceYear(in);
		}

		@Override
		public ServiceYear[] newArray(int size) {
			return new ServiceYear[size];
		}
	};

	/**
	 * Each readString call returns the next string in the parcel, so these two reads must stay in
	 * the order used by writeToParcel.
	 */
	public ServiceYear(Parcel in) {
		serviceYearId = in.readString();
		serviceYearName = in.readString();
	}
}
