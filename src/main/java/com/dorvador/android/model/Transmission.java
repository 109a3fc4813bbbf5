/*
 * Transmission is an id and name pair that can be passed as a Parcelable intent extra;
 * writeToParcel and the Parcel constructor exchange the two strings in one fixed order.
 */
package com.dorvador.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Transmission implements Parcelable {

	private String transmissionId;
	private String transmissionName;

	public Transmission() {
	}

	public Transmission(String transmissionId, String transmissionName) {
		this.transmissionId = transmissionId;
		this.transmissionName = transmissionName;
	}

	public String getTransmissionId() {
		return transmissionId;
	}

	public void setTransmissionId(String transmissionId) {
		this.transmissionId = transmissionId;
	}

	public String getTransmissionName() {
		return transmissionName;
	}

	public void setTransmissionName(String transmissionName) {
		this.transmissionName = transmissionName;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors, which is true here because only two
		// strings are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Id first, then name; the Parcel constructor depends on this order, and a mismatch would
		// give no error, only swapped values.
		dest.writeString(transmissionId);
		dest.writeString(transmissionName);
	}

	public static final Parcelable.Creator<Transmission> CREATOR = new Parcelable.Creator<Transmission>() {
		@Override
		public Transmission createFromParcel(Parcel in) {
			return new Transmission(in);
		}

		@Override
		public Transmission[] newArray(int size) {
			return new Transmission[size];
		}
	};

	/**
	 * This reads in the same order writeToParcel wrote: the id, then the name.
	 */
	public Transmission(Parcel in) {
		transmissionId = in.readString();
		transmissionName = in.readString();
	}
}
