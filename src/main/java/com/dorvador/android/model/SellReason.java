/*
 * Holds a sell reason id and name as strings and implements Parcelable so the pair can be written
 * to a Parcel and read back. The write and the read both handle the id first and the name second,
 * and must keep that order, because a Parcel holds values by position with no field names.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SellReason implements Parcelable {

	private String sellReasonId;
	private String sellReasonName;

	public SellReason() {
	}

	public SellReason(String sellReasonId, String sellReasonName) {
		this.sellReasonId = sellReasonId;
		this.sellReasonName = sellReasonName;
	}

	public String getSellReasonId() {
		return sellReasonId;
	}

	public void setSellReasonId(String sellReasonId) {
		this.sellReasonId = sellReasonId;
	}

	public String getSellReasonName() {
		return sellReasonName;
	}

	public void setSellReasonName(String sellReasonName) {
		this.sellReasonName = sellReasonName;
	}

	@Override
	public int describeContents() {

		// Returning zero reports that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// If this order changes, SellReason(Parcel) must change to match, or the id and name swap
		// on reading.
		dest.writeString(sellReasonId);
		dest.writeString(sellReasonName);
	}

	/**
	 * The Parcel framework finds this factory through its fixed name CREATOR and uses it to
	 * rebuild single objects and arrays.
	 */
	public static final Parcelable.Creator<SellReason> CREATOR = new Parcelable.Creator<SellReason>() {
		@Override
		public SellReason createFromParcel(Parcel in) {
			return new SellReason(in);
		}

		@Override
		public SellReason[] newArray(int size) {
			return new SellReason[size];
		}
	};

	/**
	 * Reading in the written order restores each field; a null written by writeString comes back
	 * as null.
	 */
	public SellReason(Parcel in) {
		sellReasonId = in.readString();
		sellReasonName = in.readString();
	}
}
