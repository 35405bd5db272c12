/*
 * Carries one message attachment's caption, preview image and URL from JSON, plus display flags
 * and a media type that have no JSON key. It is parcelled as four flag bytes, an int, then three
 * strings, and the Parcel constructor reads them back in that exact order. Equality and hashing
 * cover every field, including the display flags.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class MessageAttachment implements Parcelable {


    @SerializedName("caption")
    public  String caption;

    @SerializedName("previewImage")
    public String previewImageUrl;

    @SerializedName("url")
    public String url;

    /**
     * This field and the flags below have no SerializedName, so Gson can only match them by field
     * name.
     */
    public boolean loaded;

    public  boolean expanded = false;

    public boolean pinned;

    public boolean favorite;

    public int mediaType;

    public MessageAttachment() {}


    public static final Creator<MessageAttachment> CREATOR = new Creator<MessageAttachment>() {
        @Override
        public MessageAttachment createFromParcel(Parcel in) {
            return new MessageAttachment(in);
        }

        @Override
        public MessageAttachment[] newArray(int size) {
            return new MessageAttachment[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (loaded ? 1 : 0));
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeByte((byte) (favorite ? 1 : 0));
        dest.writeInt(mediaType);
        dest.writeString(previewImageUrl);
        dest.writeString(url);
        dest.writeString(caption);
    }

    public MessageAttachment(Parcel in) {
        expanded = in.readByte() != 0;
        loaded = in.readByte() != 0;
        pinned = in.readByte() != 0;
        favorite = in.readByte() != 0;
        mediaType = in.readInt();
        previewImageUrl = in.readString();
        url = in.readString();
        caption = in.readString();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        if (!(o instanceof MessageAttachment)) return false;

        MessageAttachment that = (MessageAttachment) o;

        // Because the display flags count, the same attachment with expanded true and with
        // expanded false compares unequal, and changing a flag changes its hashCode too.
        if (expanded != that.expanded) return false;
        if (loaded != that.loaded) return false;
        if (pinned != that.pinned) return false;
        if (favorite != that.favorite) return false;
        if (mediaType != that.mediaType) return false;
        if (!Objects.equals(previewImageUrl, that.previewImageUrl))
            return false;
        if (!Objects.equals(url, that.url)) return false;
        return Objects.equals(caption, that.caption);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expanded, loaded, pinned, favorite, mediaType, previewImageUrl, url, caption);
    }

}
