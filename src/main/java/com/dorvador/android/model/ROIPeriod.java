/*
 * Pairs an id string with a name string and implements Parcelable so the pair can be written to an
 * Android Parcel and rebuilt from it. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel stores values by position.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ROIPeriod implements Parcelable {

	private String roiPeriodId;
	private String roiPeriodName;

	public ROIPeriod() {
	}

	public ROIPeriod(String roiPeriodId, String roiPeriodName) {
		this.roiPeriodId = roiPeriodId;
		this.roiPeriodName = roiPeriodName;
	}

	public String getRoiPeriodId() {
		return roiPeriodId;
	}

	public void setRoiPeriodId(String roiPeriodId) {
		this.roiPeriodId = roiPeriodId;
	}

	public String getRoiPeriodName() {
		return roiPeriodName;
	}

	public void setRoiPeriodName(String roiPeriodName) {
		this.roiPeriodName = roiPeriodName;
	}

	@Override
	public int describeContents() {

		// Zero declares no special contents, such as file descriptors, in the parcelled data.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The id is written first, then the name, matching the read order in ROIPeriod(Parcel).
		dest.writeString(roiPeriodId);
		dest.writeString(roiPeriodName);
	}

	/**
	 * Android looks this field up by the exact name CREATOR, so it must stay public, static and
	 * named as it is.
	 */
	public static final Parcelable.Creator<ROIPeriod> CREATOR = new Parcelable.Creator<ROIPeriod>() {
		@Override
		public ROIPeriod createFromParcel(Parcel in) {
			return new ROIPeriod(in);
		}

		@Override
		public ROIPeriod[] newArray(int size) {
			return new ROIPeriod[size];
		}
	};

	/**
	 * Reads the id and then the name, mirroring writeToParcel. Null strings round-trip as null.
	 */
	public ROIPeriod(Parcel in) {
		roiPeriodId = in.readString();
		roiPeriodName = in.readString();
	}
}
