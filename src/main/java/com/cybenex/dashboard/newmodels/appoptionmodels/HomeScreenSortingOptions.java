/*
 * Carries four flags for grouping recognition and choosing which feeds the home screen shows,
 * bound from JSON by Gson and passed between Android components as a Parcelable.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HomeScreenSortingOptions implements Parcelable {

    /**
     * Each flag defaults to false when its key is missing from the JSON.
     */
    @SerializedName("groupRecognition")
    private boolean groupRecognition;

    @SerializedName("showGlobalFeed")
    private boolean showGlobalFeed;

    @SerializedName("showMyFeed")
    private boolean showMyFeed;

    /**
     * Gson matches the annotation string exactly, so this key binds only while the JSON uses the
     * same spelling.
     */
    @SerializedName("showTreadingFeed")
    private boolean showTreadingFeed;

    public HomeScreenSortingOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four single bytes in a fixed order, and the Parcel constructor must read them in
        // that same order.
        dest.writeByte((byte) (this.groupRecognition ? 1 : 0));
        dest.writeByte((byte) (this.showGlobalFeed ? 1 : 0));
        dest.writeByte((byte) (this.showMyFeed ? 1 : 0));
        dest.writeByte((byte) (this.showTreadingFeed ? 1 : 0));
    }

    public HomeScreenSortingOptions(Parcel in) {
        // A non-zero byte reads as true.
        this.groupRecognition = in.readByte() != 0;
        this.showGlobalFeed = in.readByte() != 0;
        this.showMyFeed = in.readByte() != 0;
        this.showTreadingFeed = in.readByte() != 0;
    }

    /**
     * Android requires this field to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<HomeScreenSortingOptions> CREATOR = new Parcelable.Creator<HomeScreenSortingOptions>() {
        @Override
        public HomeScreenSortingOptions createFromParcel(Parcel source) {
            return new HomeScreenSortingOptions(source);
        }

        @Override
        public HomeScreenSortingOptions[] newArray(int size) {
            return new HomeScreenSortingOptions[size];
        }
    };
}
