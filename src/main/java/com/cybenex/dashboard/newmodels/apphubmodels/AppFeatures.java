package com.cybenex.dashboard.newmodels.apphubmodels;

import android.os.Parcel;
import android.os.Parcelable;

import mc.c_2;

/**
 * Eleven feature flags, each parceled as a single byte in declaration order. Adding a flag means
 * adding it at the same position in both the constructor and writeToParcel, or every flag after it
 * shifts.
 */
public class AppFeatures implements Parcelable {

	@c_2("interactionEnabled")
	private boolean interactionEnabled;

	@c_2("rewardEnabled")
	private boolean rewardEnabled;

	@c_2("actionEnabled")
	private boolean actionEnabled;

	@c_2("pushEnabled")
	private boolean pushEnabled;

	@c_2("contentEnabled")
	private boolean contentEnabled;

	@c_2("socialFeedPostEnabled")
	private boolean socialFeedPostEnabled;

	@c_2("viewReportEnabled")
	private boolean viewReportEnabled;

	@c_2("usermanagementEnabled")
	private boolean usermanagementEnabled;

	@c_2("socialChannelEnabled")
	private boolean socialChannelEnabled;

	@c_2("chatEnabled")
	private boolean chatEnabled;

	@c_2("webEnabled")
	private boolean webEnabled;

	public AppFeatures() {
	}

	/**
	 * Reads the eleven bytes in the exact order writeToParcel emits them. Any nonzero byte is
	 * true.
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

	/**
	 * Writes one byte per flag, 1 or 0, in field declaration order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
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
