/*
 * Holds a media reference as three strings, url, file and thumbnail, read from JSON and exposed
 * only through getters. The Parcel writes and reads them in that same order, and the only
 * constructor takes a Parcel.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatMedia implements Parcelable {


    @SerializedName("url")
    private String url;

    @SerializedName("file")
    private String file;

    @SerializedName("thumbnail")
    private String thumbnail;

    public ChatMedia(Parcel in) {
        url = in.readString();
        file = in.readString();
        thumbnail = in.readString();
    }


    public String getFile() {
        return file;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public static final Creator<ChatMedia> CREATOR = new Creator<ChatMedia>() {
        @Override
        public ChatMedia createFromParcel(Parcel in) {
            return new ChatMedia(in);
        }

        @Override
        public ChatMedia[] newArray(int size) {
            return new ChatMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, file, thumbnail must match the Parcel constructor.
        dest.writeString(url);
        dest.writeString(file);
        dest.writeString(thumbnail);
    }
}
