/*
 * Wraps one server flag, canSendAndReceive, read from JSON and exposed through a method of the
 * same name. It stays false when the key is missing or when the object is built with the empty
 * constructor, and it travels through a Parcel as a single byte.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatPermission implements Parcelable {


    @SerializedName("canSendAndReceive")
    private boolean canSendAndReceive;

    public ChatPermission() {}


    public boolean canSendAndReceive() {
        return canSendAndReceive;
    }

    public static final Creator<ChatPermission> CREATOR = new Creator<ChatPermission>() {
        @Override
        public ChatPermission createFromParcel(Parcel in) {
            return new ChatPermission(in);
        }

        @Override
        public ChatPermission[] newArray(int size) {
            return new ChatPermission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canSendAndReceive ? 1 : 0));
    }

    public ChatPermission(Parcel in) {
        canSendAndReceive = in.readByte() != 0;
    }
}
