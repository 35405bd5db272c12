/*
 * Parcelable pair of a media id and its image URL. It is read by Gson from the "id" and "imageUrl"
 * keys and carried between components in the same two-field Parcel order.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UploadedMedia implements Parcelable {

    @SerializedName("id")
    private int mediaId;

    @SerializedName("imageUrl")
    private String imageUrl;


    /**
     * Reads the id before the URL, matching writeToParcel.
     */
    public UploadedMedia(Parcel in) {
        mediaId = in.readInt();
        imageUrl = in.readString();
    }

    /**
     * Leaves id 0 and URL null until the setters are called.
     */
    public UploadedMedia()
    {

    }
    public static final Creator<UploadedMedia> CREATOR = new Creator<UploadedMedia>() {
        @Override
        public UploadedMedia createFromParcel(Parcel in) {
            return new UploadedMedia(in);
        }

        @Override
        public UploadedMedia[] newArray(int size) {
            return new UploadedMedia[size];
        }
    };

    public int getMediaId() {
        return mediaId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(mediaId);
        dest.writeString(imageUrl);
    }
}
