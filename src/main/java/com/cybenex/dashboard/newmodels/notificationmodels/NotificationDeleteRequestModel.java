/*
 * Builds the body of a notification delete request: the ids to delete, a deleteAll flag and an
 * action code, each named for Gson by its JSON key. The Parcel writer and constructor handle
 * action first, then deleteAll, each in a form that keeps null distinct from a value.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class NotificationDeleteRequestModel implements Parcelable {

	@SerializedName("ids")
	private List<Integer> ids;

	@SerializedName("deleteAll")
	private Boolean deleteAll;

	@SerializedName("action")
	private Integer action;

	public NotificationDeleteRequestModel() {
	}

	public void setIds(List<Integer> ids) {
		this.ids = ids;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (this.action == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeInt(this.action);
		}
		// Encodes the nullable Boolean in one byte: null is 0x00, true is 0x01, false is 0x02. The
		// reader maps 0x00 back to null, 0x01 to true and any other byte to false.
		dest.writeByte((byte) (this.deleteAll == null ? 0x00 : this.deleteAll ? 0x01 : 0x02));
	}

	public NotificationDeleteRequestModel(Parcel in) {
		if (in.readByte() == 0x00) {
			this.action = null;
		} else {
			this.action = in.readInt();
		}
		byte deleteAllVal = in.readByte();
		this.deleteAll = deleteAllVal == 0x00 ? null : deleteAllVal == 0x01;
	}

	public static final Creator<NotificationDeleteRequestModel> CREATOR = new Creator<NotificationDeleteRequestModel>() {
		@Override
		public NotificationDeleteRequestModel createFromParcel(Parcel source) {
			return new NotificationDeleteRequestModel(source);
		}

		@Override
		public NotificationDeleteRequestModel[] newArray(int size) {
			return new NotificationDeleteRequestModel[size];
		}
	};
}
