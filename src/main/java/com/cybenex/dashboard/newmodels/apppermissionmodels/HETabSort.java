/*
 * Three sort-mode flags for a tab, parsed from JSON and written as three bytes inside HETabItem's
 * parcel through its nested writeParcelable call.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HETabSort implements Parcelable {
    @SerializedName("recent")
    private boolean recent = false;

    @SerializedName("trending")
    private boolean trending = false;

    @SerializedName("relevance")
    private boolean relevance = false;

    public HETabSort() {
    }

    public boolean getRecent() {
        return recent;
    }

    public boolean getRelevance() {
        return relevance;
    }

    public boolean getTrending() {
        return trending;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Recent, trending, relevance is the sequence the Parcel constructor reads, so swapping
        // two lines on one side swaps those flags after a round trip.
        out.writeByte((byte) (recent ? 1 : 0));
        out.writeByte((byte) (trending ? 1 : 0));
        out.writeByte((byte) (relevance ? 1 : 0));
    }

    /**
     * Parcel finds this public static field named CREATOR by reflection when HETabItem calls
     * readParcelable, so it must keep that name.
     */
    public static final Creator<HETabSort> CREATOR
            = new Creator<HETabSort>() {
        @Override
        public HETabSort createFromParcel(Parcel in) {
            return new HETabSort(in);
        }

        @Override
        public HETabSort[] newArray(int size) {
            return new HETabSort[size];
        }
    };

    public HETabSort(Parcel in) {
        recent = in.readByte() != 0;
        trending = in.readByte() != 0;
        relevance = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
