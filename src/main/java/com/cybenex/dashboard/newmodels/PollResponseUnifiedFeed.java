/*
 * Holds the refresh flag and new item count that a poll response gives for the unified feed, and
 * for the content feed, which shares this type. Values come from the JSON keys in the
 * SerializedName annotations and are read through getters. They cross an Android Parcel as a byte
 * for the flag followed by an int for the count.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PollResponseUnifiedFeed implements Parcelable {

    @SerializedName("shouldRefresh")
    private boolean shouldRefresh;
    @SerializedName("numNewItems")
    private int numNewItems;

    public PollResponseUnifiedFeed() {
    }

    public int getNumNewItems() {
        return numNewItems;
    }

    public boolean getShouldRefresh() {
        return shouldRefresh;
    }

    public static final Creator<PollResponseUnifiedFeed> CREATOR = new Creator<PollResponseUnifiedFeed>() {
        @Override
        public PollResponseUnifiedFeed createFromParcel(Parcel in) {
            return new PollResponseUnifiedFeed(in);
        }

        @Override
        public PollResponseUnifiedFeed[] newArray(int size) {
            return new PollResponseUnifiedFeed[size];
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

    public PollResponseUnifiedFeed(Parcel in) {
        shouldRefresh = in.readByte() != 0;
        numNewItems = in.readInt();
    }


}
