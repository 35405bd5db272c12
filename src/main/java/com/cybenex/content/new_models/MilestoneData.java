/*
 * Describes a milestone group from JSON: its type, name, count, icon and colour, the users it
 * covers, and the filter and year it was fetched for. It is copied through a Parcel, with the
 * users written as a typed list of UserData and rebuilt with UserData.CREATOR. setFilter,
 * setStartIndex and setYear let a caller adjust these query values on an existing instance.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MilestoneData implements Parcelable {
    public MilestoneData() {
    }

    @Expose
    @SerializedName("users")
    private List<UserData> users = null;
    @Expose
    @SerializedName("milestoneType")
    private int milestoneType;
    @Expose
    @SerializedName("milestoneName")
    private String milestoneName;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    @Expose
    @SerializedName("iconBackgroundColor")
    private String iconBackgroundColor;
    @Expose
    @SerializedName("filter")
    private int filter;
    /**
     * This field is not written to the parcel, so an instance rebuilt from one has startIndex 0.
     */
    @SerializedName("startIndex")
    private int startIndex;
    @Expose
    @SerializedName("year")
    private int year;

    public int getCount() {
        return count;
    }

    public int getFilter() {
        return filter;
    }

    public String getIconBackgroundColor() {
        return iconBackgroundColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMilestoneName() {
        return milestoneName;
    }

    public int getMilestoneType() {
        return milestoneType;
    }

    public List<UserData> getUsers() {
        return users;
    }

    public int getYear() {
        return year;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.milestoneType);
        parcel.writeString(milestoneName);
        parcel.writeInt(this.count);
        parcel.writeString(this.iconUrl);
        parcel.writeString(iconBackgroundColor);
        // A null list is written as a -1 length, and createTypedArrayList turns that back into
        // null, so the absence of users survives the round trip. The list sits between the strings
        // and the trailing ints, and the constructor reads it at the same point.
        parcel.writeTypedList(this.users);
        parcel.writeInt(this.filter);
        parcel.writeInt(this.year);
    }

    public static final Creator<MilestoneData> CREATOR = new Creator<MilestoneData>() {
        @Override
        public MilestoneData createFromParcel(Parcel in) {
            return new MilestoneData(in);
        }

        @Override
        public MilestoneData[] newArray(int size) {
            return new MilestoneData[size];
        }
    };

    public MilestoneData(Parcel in) {
        milestoneType = in.readInt();
        milestoneName = in.readString();
        count = in.readInt();
        iconUrl = in.readString();
        iconBackgroundColor = in.readString();
        users = in.createTypedArrayList(UserData.CREATOR);
        filter = in.readInt();
        year = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
