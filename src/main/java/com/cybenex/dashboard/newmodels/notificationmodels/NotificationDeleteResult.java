/*
 * Holds the successIds list that Gson fills from the JSON key of the same name. writeToParcel
 * writes nothing and the Parcel constructor reads nothing, so the two sides stay in step.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class NotificationDeleteResult implements Parcelable {
	@SerializedName("successIds")
	private ArrayList<Integer> successIds;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public NotificationDeleteResult(Parcel in) {
	}

	public static final Parcelable.Creator<NotificationDeleteResult> CREATOR = new Parcelable.Creator<NotificationDeleteResult>() {
		@Override
		public NotificationDeleteResult createFromParcel(Parcel source) {
			return new NotificationDeleteResult(source);
		}

		@Override
		public NotificationDeleteResult[] newArray(int size) {
			return new NotificationDeleteResult[size];
		}
	};

	public NotificationDeleteResult() {
	}
}
