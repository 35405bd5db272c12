/*
 * Holds one feed image's URL and optional aspect ratio, filled by Gson from the aspectRatio and
 * imageUrl keys and parceled for transfer.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedImageItem implements Parcelable {

    @Expose
    @SerializedName("aspectRatio")
    private
    Double aspectRatio;

    @Expose
    @SerializedName("imageUrl")
    private
    String imageUrl;

    public FeedImageItem() {

    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading byte records whether aspectRatio is null, so a missing ratio comes back as
        // null rather than 0.0.
        if (this.aspectRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.aspectRatio);
        }
        dest.writeString(this.imageUrl);
    }

    public FeedImageItem(Parcel in) {
        // A byte of 0 means no ratio follows; otherwise a double is read before the URL, matching
        // writeToParcel.
        if (in.readByte() == 0) {
            this.aspectRatio = null;
        } else {
            this.aspectRatio = in.readDouble();
        }
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<FeedImageItem> CREATOR = new Parcelable.Creator<FeedImageItem>() {
        @Override
        public FeedImageItem createFromParcel(Parcel source) {
            return new FeedImageItem(source);
        }

        @Override
        public FeedImageItem[] newArray(int size) {
            return new FeedImageItem[size];
        }
    };
}
