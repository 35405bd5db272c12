/*
 * Holds the milestone part of a poll response: two flags read from the JSON keys in their
 * SerializedName annotations and exposed through getters. Each flag crosses an Android Parcel as
 * one byte, 1 for true and 0 for false, written and read in the same order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PollResponseMilestone implements Parcelable {

    @SerializedName("hasAnniversaries")
    private boolean hasAnniversaries;
    @SerializedName("hasBirthdays")
    private boolean hasBirthdays;

    public PollResponseMilestone() {
    }

    public boolean getHasAnniversaries() {
        return hasAnniversaries;
    }

    public boolean getHasBirthdays() {
        return hasBirthdays;
    }

    public static final Creator<PollResponseMilestone> CREATOR = new Creator<PollResponseMilestone>() {
        @Override
        public PollResponseMilestone createFromParcel(Parcel in) {
            return new PollResponseMilestone(in);
        }

        @Override
        public PollResponseMilestone[] newArray(int size) {
            return new PollResponseMilestone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (hasAnniversaries ? 1 : 0));
        parcel.writeByte((byte) (hasBirthdays ? 1 : 0));
    }

    public PollResponseMilestone(Parcel in) {
        // Any non-zero byte reads back as true, so only 0 means false.
        hasAnniversaries = in.readByte() != 0;
        hasBirthdays = in.readByte() != 0;
    }


}
