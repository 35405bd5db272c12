/*
 * Holds the options of an app menu entry as Gson maps them from JSON keys, with getters, value
 * equality and Parcel transport. equals and hashCode use the same seven values: both booleans,
 * categoryIds, link, postedBy, sortType and userGroupIds. Two options that differ only in
 * categoryId, tangoLink or segmentationType therefore count as equal. writeToParcel and the Parcel
 * constructor share one fixed order: categoryId, link, tangoLink, openInExternalBrowser, postedBy,
 * sendUserData, sortType. refresh does nothing.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class AppMenuOptions implements Parcelable, Refreshable
{
	@SerializedName("categoryId")
	private Integer categoryId;
	@SerializedName("categoryIds")
	private ArrayList<Integer> categoryIds;
	@SerializedName("link")
	private String link;
	@SerializedName("tangoLink")
	private String tangoLink;

	@SerializedName("userGroupIds")
	private ArrayList<Integer> userGroupIds;

	@SerializedName("openInExternalBrowser")
	private boolean openInExternalBrowser;
	@SerializedName("postedBy")
	private Integer postedBy;
	@SerializedName("sendUserData")
	private boolean sendUserData;
	@SerializedName("sortType")
	private Integer sortType;
	/** How the menu's feed is targeted: 4 = segmented, 5 = user groups (SocialFeedFragment). */
	@SerializedName("segmentationType")
	private Integer segmentationType;

	public AppMenuOptions()
	{
	}


	public ArrayList<Integer> getCategoryIds()
	{
		return categoryIds;
	}

	public String getLink()
	{
		return link;
	}

	public Integer getPostedBy()
	{
		return postedBy;
	}

	/**
	 * Compares through the getters. The list fields use List equality, so the same ids in the same
	 * order are equal, and nulls match only nulls.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof AppMenuOptions)) return false;
		AppMenuOptions that = (AppMenuOptions) o;
		return isOpenInExternalBrowser() == that.isOpenInExternalBrowser() && isSendUserData() == that.isSendUserData() && Objects.equals(getCategoryIds(), that.getCategoryIds()) && Objects.equals(getLink(), that.getLink()) && Objects.equals(getPostedBy(), that.getPostedBy()) && Objects.equals(getSortType(), that.getSortType()) && Objects.equals(getUserGroupIds(), that.getUserGroupIds());
	}

	public Integer getSortType()
	{
		return sortType;
	}

	public Integer getSegmentationType()
	{
		return segmentationType;
	}

	public String getTangoLink()
	{
		return tangoLink;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(getCategoryIds(), getLink(), isOpenInExternalBrowser(), getPostedBy(), isSendUserData(), getSortType(), getUserGroupIds());
	}

	/**
	 * Joins the user group ids into one comma-separated string. It copies them into an int array,
	 * lets Arrays.toString format it, then strips the brackets. For ids 3 and 7, Arrays.toString
	 * gives "[3, 7]" and the result is "3, 7"; an empty list gives an empty string.
	 */
	public String getUserGroupIdsString()
	{
		int size = userGroupIds.size();
		int[] arrayInt = new int[size];
		Iterator<Integer> integerIterator = userGroupIds.iterator();
		// The iterator is advanced exactly size times, matching the array length read before the
		// loop.
		for (int i = 0; i < size; i++)
		{
			arrayInt[i] = integerIterator.next().intValue();
		}
		String arrayString = Arrays.toString(arrayInt); // Converting array to string
		return arrayString.replaceAll("\\[|\\]", "");
	}

	public ArrayList<Integer> getUserGroupIds()
	{
		return userGroupIds;
	}

	public boolean isOpenInExternalBrowser()
	{
		return openInExternalBrowser;
	}

	public boolean isSendUserData()
	{
		return sendUserData;
	}

	/**
	 * Each nullable Integer goes out as a marker byte, 0x00 for null or 0x01 followed by the int,
	 * so the reader knows whether an int follows. Each boolean goes out as one byte.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if (categoryId == null)
		{
			dest.writeByte((byte) (0x00));
		} else
		{
			dest.writeByte((byte) (0x01));
			dest.writeInt(categoryId);
		}
		dest.writeString(this.link);
		dest.writeString(this.tangoLink);
		dest.writeByte((byte) (this.openInExternalBrowser ? 0x01 : 0x00));
		if (postedBy == null)
		{
			dest.writeByte((byte) (0x00));
		} else
		{
			dest.writeByte((byte) (0x01));
			dest.writeInt(postedBy);
		}
		dest.writeByte((byte) (this.sendUserData ? 0x01 : 0x00));
		if (sortType == null)
		{
			dest.writeByte((byte) (0x00));
		} else
		{
			dest.writeByte((byte) (0x01));
			dest.writeInt(sortType);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads the values back in the exact order writeToParcel wrote them. A 0x00 marker leaves the
	 * Integer null and skips the readInt, so changing the order on one side alone misaligns every
	 * later value.
	 */
	public AppMenuOptions(Parcel in)
	{
		if (in.readByte() == 0x00)
		{
			categoryId = null;
		} else
		{
			categoryId = in.readInt();
		}
		this.link = in.readString();
		this.tangoLink = in.readString();
		this.openInExternalBrowser = in.readByte() != 0x00;
		if (in.readByte() == 0x00)
		{
			postedBy = null;
		} else
		{
			postedBy = in.readInt();
		}
		this.sendUserData = in.readByte() != 0x00;
		if (in.readByte() == 0x00)
		{
			sortType = null;
		} else
		{
			sortType = in.readInt();
		}
	}

	/**
	 * Lets Android rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Creator<AppMenuOptions> CREATOR = new Creator<AppMenuOptions>()
	{
		@Override
		public AppMenuOptions createFromParcel(Parcel source)
		{
			return new AppMenuOptions(source);
		}

		@Override
		public AppMenuOptions[] newArray(int size)
		{
			return new AppMenuOptions[size];
		}
	};

	@Override
	public void refresh()
	{

	}
}
