/*
 * Holds a developer's id and name as a Parcelable value for intents and bundles. writeToParcel and
 * the Parcel constructor use the same field order.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Developer implements Parcelable {

	private String developerId;
	private String developerName;

	/**
	 * The no-argument form leaves both fields null until the setters fill them.
	 */
	public Developer() {
	}

	public Developer(String developerId, String developerName) {
		this.developerId = developerId;
		this.developerName = developerName;
	}

	public String getDeveloperId() {
		return developerId;
	}

	public void setDeveloperId(String developerId) {
		this.developerId = developerId;
	}

	public String getDeveloperName() {
		return developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written id first, then name; the Parcel constructor reads in that same order, and a
		// mismatch would swap the values.
		dest.writeString(developerId);
		dest.writeString(developerName);
	}

	public static final Parcelable.Creator<Developer> CREATOR = new Parcelable.Creator<Developer>() {
		@Override
		public Developer createFromParcel(Parcel in) {
			return new Developer(in);
		}

		@Override
		public Developer[] newArray(int size) {
			return new Developer[size];
		}
	};

	public Developer(Parcel in) {
		developerId = in.readString();
		developerName = in.readString();
	}
}
