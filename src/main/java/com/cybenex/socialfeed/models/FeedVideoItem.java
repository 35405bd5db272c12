/*
 * Holds one feed video's URLs (video, thumbnail, and the per-platform androidUrl and iOSUrl) plus
 * an optional aspect ratio. Gson fills it from the named keys, and it is parceled for transfer.
 * Only aspectRatio, thumbnailUrl and videoUrl have getters; the two platform URLs travel through
 * Gson and the parcel.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedVideoItem implements Parcelable {

    @Expose
    @SerializedName("aspectRatio")
    private
    Double aspectRatio;

    @SerializedName("videoUrl")
    private
    String videoUrl;

    @SerializedName("thumbnailUrl")
    private
    String thumbnailUrl;
    @SerializedName("androidUrl")
    private
    String androidUrl;
    @SerializedName("iOSUrl")
    private
    String iOSUrl;

    public FeedVideoItem() {

    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte comes before the optional ratio so that null survives the round trip;
        // the four strings follow in declaration order.
        if (this.aspectRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.aspectRatio);
        }
        dest.writeString(this.videoUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.androidUrl);
        dest.writeString(this.iOSUrl);
    }

    public FeedVideoItem(Parcel in) {
        // Reads the presence byte, then the ratio, then the four strings, in the same order
        // writeToParcel wrote them.
        if (in.readByte() == 0) {
            this.aspectRatio = null;
        } else {
            this.aspectRatio = in.readDouble();
        }
        this.videoUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.androidUrl = in.readString();
        this.iOSUrl = in.readString();
    }

    public static final Creator<FeedVideoItem> CREATOR = new Creator<FeedVideoItem>() {
        @Override
        public FeedVideoItem createFromParcel(Parcel source) {
            return new FeedVideoItem(source);
        }

        @Override
        public FeedVideoItem[] newArray(int size) {
            return new FeedVideoItem[size];
        }
    };
}
