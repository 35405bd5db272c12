/*
 * Holds a share id and its link as read from JSON, and copies both through a Parcel as an int
 * followed by a string; the Parcel constructor must read them in that same order.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExternalShare implements Parcelable {
    public ExternalShare() {
    }

    @SerializedName("id")
    private int shareId;
    @SerializedName("shareLink")
    private String shareLink;

    public int getShareId() {
        return shareId;
    }

    public String getShareLink() {
        return shareLink;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(shareId);
        // writeString accepts null, and readString then returns null rather than an empty string.
        parcel.writeString(shareLink);
    }

    public static final Creator<ExternalShare> CREATOR = new Creator<ExternalShare>() {
        @Override
        public ExternalShare createFromParcel(Parcel in) {
            return new ExternalShare(in);
        }

        @Override
        public ExternalShare[] newArray(int size) {
            return new ExternalShare[size];
        }
    };

    public ExternalShare(Parcel in) {
        shareId = in.readInt();
        shareLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
