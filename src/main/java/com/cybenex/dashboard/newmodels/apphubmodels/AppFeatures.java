/*
 * Eleven on/off feature flags, filled by Gson from JSON keys of the same names and parcelled as
 * eleven single bytes. The Parcel constructor and writeToParcel list the flags in the same order,
 * and that order alone decides which byte belongs to which flag.
 */
package com.cybenex.dashboard.newmodels.apphubmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppFeatures implements Parcelable {

	/**
	 * A key missing from the JSON leaves its flag false, the Java default, because the no-arg
	 * constructor sets nothing.
	 */
	@SerializedName("interactionEnabled")
	private boolean interactionEnabled;

	@SerializedName("rewardEnabled")
	private boolean rewardEnabled;

	@SerializedName("actionEnabled")
	private boolean actionEnabled;

	@SerializedName("pushEnabled")
	private boolean pushEnabled;

	@SerializedName("contentEnabled")
	private boolean contentEnabled;

	@SerializedName("socialFeedPostEnabled")
	private boolean socialFeedPostEnabled;

	@SerializedName("viewReportEnabled")
	private boolean viewReportEnabled;

	@SerializedName("usermanagementEnabled")
	private boolean usermanagementEnabled;

	@SerializedName("socialChannelEnabled")
	private boolean socialChannelEnabled;

	@SerializedName("chatEnabled")
	private boolean chatEnabled;

	@SerializedName("webEnabled")
	private boolean webEnabled;

	public AppFeatures() {
	}

	/**
	 * Reads the bytes in field order, and each nonzero byte becomes true. A flag inserted in the
	 * middle of writeToParcel without the same change here would shift every later flag by one
	 * byte.
	 */
	public AppFeatures(Parcel in) {
		interactionEnabled = in.readByte() != 0;
		rewardEnabled = in.readByte() != 0;
		actionEnabled = in.readByte() != 0;
		pushEnabled = in.readByte() != 0;
		contentEnabled = in.readByte() != 0;
		socialFeedPostEnabled = in.readByte() != 0;
		viewReportEnabled = in.readByte() != 0;
		usermanagementEnabled = in.readByte() != 0;
		socialChannelEnabled = in.readByte() != 0;
		chatEnabled = in.readByte() != 0;
		webEnabled = in.readByte() != 0;
	}

	public static final Creator<AppFeatures> CREATOR = new Creator<AppFeatures>() {
		@Override
		public AppFeatures createFromParcel(Parcel in) {
			return new AppFeatures(in);
		}

		@Override
		public AppFeatures[] newArray(int size) {
			return new AppFeatures[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each flag becomes one byte, 1 or 0, and the eleven writes are read back in this same
		// order.
		dest.writeByte((byte) (interactionEnabled ? 1 : 0));
		dest.writeByte((byte) (rewardEnabled ? 1 : 0));
		dest.writeByte((byte) (actionEnabled ? 1 : 0));
		dest.writeByte((byte) (pushEnabled ? 1 : 0));
		dest.writeByte((byte) (contentEnabled ? 1 : 0));
		dest.writeByte((byte) (socialFeedPostEnabled ? 1 : 0));
		dest.writeByte((byte) (viewReportEnabled ? 1 : 0));
		dest.writeByte((byte) (usermanagementEnabled ? 1 : 0));
		dest.writeByte((byte) (socialChannelEnabled ? 1 : 0));
		dest.writeByte((byte) (chatEnabled ? 1 : 0));
		dest.writeByte((byte) (webEnabled ? 1 : 0));
	}
}
