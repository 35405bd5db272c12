/*
 * Holds one boolean status, set by Gson from the status key or by setStatus, and parceled as a
 * single byte.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialChannelJoinModel implements Parcelable {
    @SerializedName("status")
    private boolean status;

    public SocialChannelJoinModel(Parcel parcel) {
        // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        this.status = parcel.readByte() != 0;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.status ? 1 : 0));
    }

    public SocialChannelJoinModel() {
    }

    public static final Parcelable.Creator<SocialChannelJoinModel> CREATOR = new Parcelable.Creator<SocialChannelJoinModel>() {
        @Override
        public SocialChannelJoinModel createFromParcel(Parcel source) {
            return new SocialChannelJoinModel(source);
        }

        @Override
        public SocialChannelJoinModel[] newArray(int size) {
            return new SocialChannelJoinModel[size];
        }
    };
}
