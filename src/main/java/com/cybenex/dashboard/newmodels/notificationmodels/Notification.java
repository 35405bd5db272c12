/*
 * Represents one notification as read by Gson, with getters, a setter for userInteracted and
 * Parcel transport. writeToParcel and the Parcel constructor must keep the same order: id,
 * message, sentOn, userInteracted, actionExists, threadId. The two booleans travel as one byte
 * each, 1 for true and 0 for false, and any nonzero byte reads back as true.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Parcelable 
{

	@SerializedName("id")
	private int id;
	@SerializedName("message")
	private String message;
	@SerializedName("sentOn")
	private String sentOn;
	@SerializedName("userInteracted")
	private boolean userInteracted;
	@SerializedName("actionExists")
	private boolean actionExists;
	@SerializedName("threadId")
	private String threadId;

	public Notification()
	{
	}

	public int getId()
	{
		return id;
	}

	public String getMessage()
	{
		return message;
	}

	public String getSentOn()
	{
		return sentOn;
	}

	public String getThreadId()
	{
		return this.threadId;
	}

	public boolean isActionExists()
	{
		return actionExists;
	}

	public boolean isUserInteracted()
	{
		return userInteracted;
	}

	/**
	 * The only setter. Every other field is set by Gson or by the Parcel constructor.
	 */
	public void setUserInteracted(boolean userInteracted)
	{
		this.userInteracted = userInteracted;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeString(this.message);
		dest.writeString(this.sentOn);
		dest.writeByte(this.userInteracted ? (byte) 1 : (byte) 0);
		dest.writeByte(this.actionExists ? (byte) 1 : (byte) 0);
		dest.writeString(this.threadId);
	}

	/**
	 * Reading out of order shifts every later value. id is a plain int, so unlike the nullable
	 * Integers elsewhere it takes no marker byte.
	 */
	public Notification(Parcel in)
	{
		this.id = in.readInt();
		this.message = in.readString();
		this.sentOn = in.readString();
		this.userInteracted = in.readByte() != 0;
		this.actionExists = in.readByte() != 0;
		this.threadId = in.readString();
	}

	public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>()
	{
		@Override
		public Notification createFromParcel(Parcel source)
		{
			return new Notification(source);
		}

		@Override
		public Notification[] newArray(int size)
		{
			return new Notification[size];
		}
	};
}
