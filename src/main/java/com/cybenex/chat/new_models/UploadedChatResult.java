/*
 * Holds the file and thumbnail strings of an uploaded item, compares instances by those two
 * values, and copies them through a Parcel.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UploadedChatResult implements Parcelable {

    @SerializedName("file")
    private String file;

    @SerializedName("thumbnail")
    private String thumbnail;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadedChatResult)) return false;

        UploadedChatResult that = (UploadedChatResult) o;

        // The comparison is null-safe: two nulls count as equal, while a null against a value does
        // not; file is checked first, and a mismatch there returns at once.
        if (file != null ? !file.equals(that.file) : that.file != null) return false;
        return thumbnail != null ? thumbnail.equals(that.thumbnail) : that.thumbnail == null;
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0 and combine as 31 times the file hash plus the thumbnail hash, so
        // with both null the result is 0; objects that are equal under equals get equal hashes.
        int result = file != null ? file.hashCode() : 0;
        result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // File is written before thumbnail, the same order the constructor reads them.
        dest.writeString(this.file);
        dest.writeString(this.thumbnail);
    }

    public UploadedChatResult() {
    }

    public UploadedChatResult(Parcel in) {
        this.file = in.readString();
        this.thumbnail = in.readString();
    }

    public static final Parcelable.Creator<UploadedChatResult> CREATOR = new Parcelable.Creator<UploadedChatResult>() {
        @Override
        public UploadedChatResult createFromParcel(Parcel source) {
            return new UploadedChatResult(source);
        }

        @Override
        public UploadedChatResult[] newArray(int size) {
            return new UploadedChatResult[size];
        }
    };
}
