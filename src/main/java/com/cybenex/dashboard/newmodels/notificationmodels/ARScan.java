/*
 * Carries an AR scan entry with a title and enabled flag read by Gson, plus a visibility value
 * derived from the title. refresh recomputes visibility through updateVisibility. All three
 * fields, visibility included, go through the Parcel in the order title, enabled, visibility.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class ARScan implements Parcelable, Refreshable 
{

	@SerializedName("title")
	private String title;

	@SerializedName("enabled")
	private boolean enabled;

	/**
	 * Holds a View visibility constant: VISIBLE when the title has text and GONE otherwise, once
	 * updateVisibility has run.
	 */
	public int visibility;

	public ARScan()
	{

	}
	@Override
	public void refresh()
	{
		updateVisibility();
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * A null or empty title becomes "" and hides the entry with View.GONE, so getTitle returns no
	 * null after this runs.
	 */
	public final void updateVisibility()
	{
		if (!TextUtils.isEmpty(this.title))
		{
			this.setVisibility(View.VISIBLE);
		} else
		{
			this.title = "";
			this.setVisibility(View.GONE);
		}
	}

	public void setVisibility(int v)
	{
		this.visibility = v;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.title);
		// Any nonzero byte reads back as true in the Parcel constructor.
		dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
		dest.writeInt(this.visibility);
	}

	public ARScan(Parcel in)
	{
		this.title = in.readString();
		this.enabled = in.readByte() != 0;
		this.visibility = in.readInt();
	}

	public static final Parcelable.Creator<ARScan> CREATOR = new Parcelable.Creator<ARScan>()
	{
		@Override
		public ARScan createFromParcel(Parcel source)
		{
			return new ARScan(source);
		}

		@Override
		public ARScan[] newArray(int size)
		{
			return new ARScan[size];
		}
	};
}
