/*
 * Describes a user group as Gson reads it from JSON, with getters, value equality and Parcel
 * transport. equals and hashCode both use all seven fields, so two groups match only when every
 * value matches, nulls included. The Parcel writer and the Parcel constructor walk the fields in
 * the same order: id, the five strings, then userCount.
 */
package com.cybenex.dashboard.newmodels.menumodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class AppMenuUserGroup implements Parcelable 
{

	@SerializedName("id")
	private Integer id;
	@SerializedName("createdOn")
	private String createdOn;
	/**
	 * Gson fills this only from the JSON key "cretaedBy", which differs from the field name; a
	 * JSON "createdBy" key would not reach it.
	 */
	@SerializedName("cretaedBy")
	private String createdBy;
	@SerializedName("description")
	private String description;
	@SerializedName("name")
	private String name;
	@SerializedName("updatedOn")
	private String updatedOn;
	@SerializedName("userCount")
	private Integer userCount;

	public AppMenuUserGroup()
	{
	}


	public String getCreatedOn()
	{
		return createdOn;
	}

	public String getCreatedBy()
	{
		return createdBy;
	}

	public String getDescription()
	{
		return description;
	}

	public Integer getId()
	{
		return id;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof AppMenuUserGroup)) return false;
		AppMenuUserGroup that = (AppMenuUserGroup) o;
		return Objects.equals(getId(), that.getId()) && Objects.equals(getCreatedOn(), that.getCreatedOn()) && Objects.equals(getCreatedBy(), that.getCreatedBy()) && Objects.equals(getDescription(), that.getDescription()) && Objects.equals(getName(), that.getName()) && Objects.equals(getUpdatedOn(), that.getUpdatedOn()) && Objects.equals(getUserCount(), that.getUserCount());
	}

	public String getName()
	{
		return name;
	}

	public String getUpdatedOn()
	{
		return updatedOn;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(getId(), getCreatedOn(), getCreatedBy(), getDescription(), getName(), getUpdatedOn(), getUserCount());
	}

	public Integer getUserCount()
	{
		return userCount;
	}

	/**
	 * The two nullable Integers go out as a 0x00 byte for null, or a 0x01 byte followed by the
	 * int; the strings are written directly, nulls included.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if (id == null)
		{
			dest.writeByte((byte) (0x00));
		} else
		{
			dest.writeByte((byte) (0x01));
			dest.writeInt(id);
		}
		dest.writeString(this.createdOn);
		dest.writeString(this.createdBy);
		dest.writeString(this.description);
		dest.writeString(this.name);
		dest.writeString(this.updatedOn);
		if (userCount == null)
		{
			dest.writeByte((byte) (0x00));
		} else
		{
			dest.writeByte((byte) (0x01));
			dest.writeInt(userCount);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Must read in the writer's order. For example, a group with id null and userCount 12 is read
	 * as byte 0x00, five strings, byte 0x01, then 12.
	 */
	public AppMenuUserGroup(Parcel in)
	{
		if (in.readByte() == 0x00)
		{
			id = null;
		} else
		{
			id = in.readInt();
		}
		this.createdOn = in.readString();
		this.createdBy = in.readString();
		this.description = in.readString();
		this.name = in.readString();
		this.updatedOn = in.readString();
		if (in.readByte() == 0x00)
		{
			userCount = null;
		} else
		{
			userCount = in.readInt();
		}
	}

	public static final Creator<AppMenuUserGroup> CREATOR = new Creator<AppMenuUserGroup>()
	{
		@Override
		public AppMenuUserGroup createFromParcel(Parcel source)
		{
			return new AppMenuUserGroup(source);
		}

		@Override
		public AppMenuUserGroup[] newArray(int size)
		{
			return new AppMenuUserGroup[size];
		}
	};
}
