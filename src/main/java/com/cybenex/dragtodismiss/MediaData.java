/*
 * Holds one media item (whether it is a video, its duration, height, local path and remote url)
 * and lets it travel between screens as a Parcelable.
 */
package com.cybenex.dragtodismiss;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaData implements Parcelable {
    private boolean video;
    private int duration;
    private int height;
    private String path, url;

    public MediaData() {
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, with the boolean packed into one byte; the Parcel
        // constructor must read them back in exactly this order, or every later value shifts.
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeInt(duration);
        dest.writeInt(height);
        dest.writeString(path);
        dest.writeString(url);
    }

    /**
     * Called by CREATOR to rebuild an item; any nonzero byte means video.
     */
    public MediaData(Parcel in) {
        video = in.readByte() != 0;
        duration = in.readInt();
        height = in.readInt();
        path = in.readString();
        url = in.readString();
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
