/*
 * Terms-of-service record that Gson fills from id, description, active and accepted flags,
 * creation time and version, and that moves between Android components as a Parcelable. Each
 * boolean goes through the parcel as one byte, 1 for true and 0 for false.
 */
package com.cybenex.dashboard.newmodels.appTermsOfServiceModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppTermsOfService implements Parcelable {
	
	@SerializedName("id")
	private int termsId;

	@SerializedName("description")
	private String description;

	@SerializedName("isActive")
	private boolean active;

	@SerializedName("isAccepted")
	private boolean accepted;

	@SerializedName("createdOn")
	private String createdOn;

	@SerializedName("version")
	private String version;


	public AppTermsOfService() {
	}

	/**
	 * The read order must match writeToParcel: the int id, description, two flag bytes, then
	 * createdOn and version. A written 1 reads back as 1 != 0, which is true.
	 */
	public AppTermsOfService(Parcel in) {
		termsId = in.readInt();
		description = in.readString();
		active = in.readByte() != 0;
		accepted = in.readByte() != 0;
		createdOn = in.readString();
		version = in.readString();
	}

	public static final Creator<AppTermsOfService> CREATOR = new Creator<AppTermsOfService>() {
		@Override
		public AppTermsOfService createFromParcel(Parcel in) {
			return new AppTermsOfService(in);
		}

		@Override
		public AppTermsOfService[] newArray(int size) {
			return new AppTermsOfService[size];
		}
	};

	public String getCreatedOn() {
		return createdOn;
	}

	public String getDescription() {
		return description;
	}

	public int getTermsId() {
		return termsId;
	}

	public boolean isAccepted() {
		return accepted;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(termsId);
		dest.writeString(description);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeByte((byte) (accepted ? 1 : 0));
		dest.writeString(createdOn);
		dest.writeString(version);
	}
}
