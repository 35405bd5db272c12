package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Milestone section of a poll request: whether to look for new items and whether a refresh is due.
 */
public class PollRequestMileStone implements Parcelable {
    @SerializedName("checkNewItems")
    private boolean checkNewItems;
    // True on the first poll of a day, so the server sends the day's milestones again.
    @SerializedName("refreshRequired")
    private boolean refreshRequired;

    public PollRequestMileStone() {
    }

    public void setCheckNewItems(boolean checkNewItems) {
        this.checkNewItems = checkNewItems;
    }

    public void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }

    public static final Creator<PollRequestMileStone> CREATOR = new Creator<PollRequestMileStone>() {
        @Override
        public PollRequestMileStone createFromParcel(Parcel in) {
            return new PollRequestMileStone(in);
        }

        @Override
        public PollRequestMileStone[] newArray(int size) {
            return new PollRequestMileStone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean is stored as one byte, 1 or 0, because the reader compares that byte with zero.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (checkNewItems ? 1 : 0));
        parcel.writeByte((byte) (refreshRequired ? 1 : 0));
    }

    public PollRequestMileStone(Parcel in) {
        // Any nonzero byte reads back as true.
        checkNewItems = in.readByte() != 0;
        refreshRequired = in.readByte() != 0;
    }


}
