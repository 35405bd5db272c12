/*
 * Holds one time zone entry from JSON with a local selection flag, and parcels city, country, name
 * and the flag in that order. The Parcel constructor, placed after writeToParcel and used by
 * CREATOR, reads them back in the same order.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Parcelable time zone entry. selected has no SerializedName annotation, but it is still parcelled after
 * name.
 */
public class TimeZoneContent implements Parcelable {
    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("name")
    private String name;

    /**
     * Starts false and can be changed through setSelected or directly, because the field is
     * public.
     */
    public boolean selected;

    public TimeZoneContent() {
    }

    public static final Creator<TimeZoneContent> CREATOR = new Creator<TimeZoneContent>() {
        @Override
        public TimeZoneContent createFromParcel(Parcel in) {
            return new TimeZoneContent(in);
        }

        @Override
        public TimeZoneContent[] newArray(int size) {
            return new TimeZoneContent[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Any non-zero byte reads back as selected, and writeToParcel only writes 1 or 0.
     */
    public TimeZoneContent(Parcel in) {
        city = in.readString();
        country = in.readString();
        name = in.readString();
        selected = in.readByte() != 0;
    }
}
