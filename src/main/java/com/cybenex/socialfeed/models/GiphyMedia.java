/*
 * Describes one animated media item by id, URL and aspect ratio. Gson fills it, and it can be
 * passed either as a Parcelable or through Java serialization.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class GiphyMedia implements Parcelable, Serializable {

    @SerializedName("aspectRatio")
    private
    float aspectRatio;

    @SerializedName("id")
    private
    String id;

    @SerializedName("url")
    private
    String url;

    public GiphyMedia() {
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ratio is written without a presence byte because it cannot be null; the Parcel
        // constructor reads the float, the id and the url in this order.
        dest.writeFloat(this.aspectRatio);
        dest.writeString(this.id);
        dest.writeString(this.url);
    }

    public GiphyMedia(Parcel in) {
        this.aspectRatio = in.readFloat();
        this.id = in.readString();
        this.url = in.readString();
    }

    public static final Creator<GiphyMedia> CREATOR = new Creator<GiphyMedia>() {
        @Override
        public GiphyMedia createFromParcel(Parcel source) {
            return new GiphyMedia(source);
        }

        @Override
        public GiphyMedia[] newArray(int size) {
            return new GiphyMedia[size];
        }
    };
}
