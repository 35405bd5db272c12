/*
 * Holds the recognition part of a poll response: a refresh flag and a count of new items, read
 * from the JSON keys in their SerializedName annotations and exposed through getters. Over an
 * Android Parcel the flag goes as a byte and the count as an int, in that order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PollResponseRecognition implements Parcelable {

    @SerializedName("shouldRefresh")
    private boolean shouldRefresh;
    /**
     * A primitive int, so a count absent from the JSON stays 0.
     */
    @SerializedName("numNewItems")
    private int numNewItems;

    public PollResponseRecognition() {
    }

    public int getNumNewItems() {
        return numNewItems;
    }

    public boolean getShouldRefresh() {
        return shouldRefresh;
    }

    public static final Creator<PollResponseRecognition> CREATOR = new Creator<PollResponseRecognition>() {
        @Override
        public PollResponseRecognition createFromParcel(Parcel in) {
            return new PollResponseRecognition(in);
        }

        @Override
        public PollResponseRecognition[] newArray(int size) {
            return new PollResponseRecognition[size];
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

    public PollResponseRecognition(Parcel in) {
        shouldRefresh = in.readByte() != 0;
        numNewItems = in.readInt();
    }


}
