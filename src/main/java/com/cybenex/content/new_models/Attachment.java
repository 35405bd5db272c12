/*
 * A Gson-mapped attachment whose title, URL and duration can also cross activities as a
 * Parcelable. The parcel constructor and writeToParcel form one pair, and CREATOR is how the
 * framework rebuilds the object.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a content item: its title, its URL and, for audio and video, the length in
 * seconds.
 */
public class Attachment implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("duration")
    private int duration;

    public Attachment() {
    }

    /**
     * The order must match writeToParcel: title, url, then duration; swapping the two string reads
     * would silently exchange title and url.
     */
    protected Attachment(Parcel in) {
        title = in.readString();
        url = in.readString();
        duration = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(duration);
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
