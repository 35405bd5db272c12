/*
 * Wraps a single search string, sent under the JSON key search, and parcels it as one string. Its
 * JSON and Parcel layout are the same as SearchString's.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DisplayList implements Parcelable {

    @SerializedName("search")
    private String search;

    public DisplayList() {
    }

    /**
     * Reads back the only value writeToParcel writes, so a null search is still null after the
     * round trip.
     */
    public DisplayList(Parcel in) {
        search = in.readString();
    }

    public static final Creator<DisplayList> CREATOR = new Creator<DisplayList>() {
        @Override
        public DisplayList createFromParcel(Parcel in) {
            return new DisplayList(in);
        }

        @Override
        public DisplayList[] newArray(int size) {
            return new DisplayList[size];
        }
    };

    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(search);
    }
}
