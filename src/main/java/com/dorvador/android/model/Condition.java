/*
 * Holds an item condition's id and name and implements Parcelable, so it can be put into intents
 * and bundles. The two strings are written and read back in one fixed order.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Condition implements Parcelable {

	private String conditionId;
	private String conditionName;

	public Condition() {
	}

	public Condition(String conditionId, String conditionName) {
		this.conditionId = conditionId;
		this.conditionName = conditionName;
	}

	public String getConditionId() {
		return conditionId;
	}

	public void setConditionId(String conditionId) {
		this.conditionId = conditionId;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor below: id, then name.
		dest.writeString(conditionId);
		dest.writeString(conditionName);
	}

	/**
	 * Android finds this static CREATOR by name to rebuild Condition objects from a Parcel.
	 */
	public static final Parcelable.Creator<Condition> CREATOR = new Parcelable.Creator<Condition>() {
		@Override
		public Condition createFromParcel(Parcel in) {
			return new Condition(in);
		}

		@Override
		public Condition[] newArray(int size) {
			return new Condition[size];
		}
	};

	public Condition(Parcel in) {
		conditionId = in.readString();
		conditionName = in.readString();
	}
}
