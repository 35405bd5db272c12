/*
 * A Gson-mapped, Parcelable audio clip with an id, URL and duration. getUrl and getAudioUrl both
 * return the same url field, and the id and duration are carried through the parcel but have no
 * getter.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An audio clip attached to content or to a survey question: where it streams from and how long
 * it plays, in seconds.
 */
public class AudioFileData implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("url")
    private String url;
    @SerializedName("duration")
    private long duration;

    public AudioFileData() {
    }

    /**
     * Reads id, url and duration in the order writeToParcel writes them; duration is a long, so
     * readLong keeps the byte layout in step with writeLong.
     */
    protected AudioFileData(Parcel in) {
        id = in.readInt();
        url = in.readString();
        duration = in.readLong();
    }

    public static final Creator<AudioFileData> CREATOR = new Creator<AudioFileData>() {
        @Override
        public AudioFileData createFromParcel(Parcel in) {
            return new AudioFileData(in);
        }

        @Override
        public AudioFileData[] newArray(int size) {
            return new AudioFileData[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getAudioUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(url);
        dest.writeLong(duration);
    }
}
