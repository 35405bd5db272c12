/*
 * Holds an upload reply with a status flag, a message, a numeric code and a nested
 * UploadedChatResult, and copies them through a Parcel.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UploadedChatMedia implements Parcelable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private UploadedChatResult data;

    @SerializedName("code")
    private int code;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeParcelable(this.data, flags);
        dest.writeInt(this.code);
    }

    public UploadedChatMedia() {
    }

    /**
     * Reads status, message, data and code in write order; a data value written as null comes back
     * as null.
     */
    public UploadedChatMedia(Parcel in) {
        this.status = in.readByte() != 0;
        this.message = in.readString();
        this.data = in.readParcelable(UploadedChatResult.class.getClassLoader());
        this.code = in.readInt();
    }

    public static final Parcelable.Creator<UploadedChatMedia> CREATOR = new Parcelable.Creator<UploadedChatMedia>() {
        @Override
        public UploadedChatMedia createFromParcel(Parcel source) {
            return new UploadedChatMedia(source);
        }

        @Override
        public UploadedChatMedia[] newArray(int size) {
            return new UploadedChatMedia[size];
        }
    };
}
