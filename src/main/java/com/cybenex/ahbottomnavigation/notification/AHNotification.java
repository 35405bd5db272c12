/*
 * A parcelable badge value that holds a count, a message and a color, with a factory for a list of
 * blank entries. Android rebuilds instances through CREATOR, which reads the fields back in the
 * order writeToParcel wrote them.
 */
package com.cybenex.ahbottomnavigation.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AHNotification implements Parcelable {

	/**
	 * Returns size new notifications with default fields. A size of zero or less gives an empty
	 * list.
	 */
	public static List<AHNotification> createPlaceholders(int size) {
		List<AHNotification> placeholders = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			placeholders.add(new AHNotification());
		}
		return placeholders;
	}

	public int count;
	public String message;
	public int color;

	public int getCount() {
		return count;
	}

	public String getMessage() {
		return message;
	}

	public int getColor() {
		return color;
	}

	/**
	 * True when message is null or has length zero.
	 */
	public boolean isMessageEmpty() {
		return TextUtils.isEmpty(message);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.message);
		dest.writeInt(this.color);
		dest.writeInt(this.count);
	}

	public AHNotification() {}

	public AHNotification(Parcel in) {
		this.message = in.readString();
		this.color = in.readInt();
		this.count = in.readInt();
	}

	public static final Parcelable.Creator<AHNotification> CREATOR = new Parcelable.Creator<AHNotification>() {
		@Override
		public AHNotification createFromParcel(Parcel source) {
			return new AHNotification(source);
		}

		@Override
		public AHNotification[] newArray(int size) {
			return new AHNotification[size];
		}
	};
}
