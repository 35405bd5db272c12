/*
 * Holds the social feed part of a poll response: whether the feed should be refreshed and how many
 * new items there are. Both come from the JSON keys in the SerializedName annotations and are read
 * through getters. The two values cross an Android Parcel as a byte then an int, and the Parcel
 * constructor must read them in that order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PollResponseSocial implements Parcelable {

    @SerializedName("shouldRefresh")
    private boolean shouldRefresh;
    @SerializedName("numNewItems")
    private int numNewItems;

    public PollResponseSocial() {
    }

    public int getNumNewItems() {
        return numNewItems;
    }

    public boolean getShouldRefresh() {
        return shouldRefresh;
    }

    public static final Creator<PollResponseSocial> CREATOR = new Creator<PollResponseSocial>() {
        @Override
        public PollResponseSocial createFromParcel(Parcel in) {
            return new PollResponseSocial(in);
        }

        @Override
        public PollResponseSocial[] newArray(int size) {
            return new PollResponseSocial[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (shouldRefresh ? 1 : 0));
        parcel.writeInt(numNewItems);
    }

    public PollResponseSocial(Parcel in) {
        shouldRefresh = in.readByte() != 0;
        numNewItems = in.readInt();
    }


}
