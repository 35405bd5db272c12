/*
 * Parcelable value with no fields: it writes nothing to a Parcel and reads nothing back.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cached chat-list value stored in a ChatListEntity.
 */
public class ChatDataValue implements Parcelable {

    public ChatDataValue() {
    }

    /**
     * Reads nothing, matching writeToParcel; any field added must be read here in the order it is
     * written.
     */
    public ChatDataValue(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ChatDataValue> CREATOR = new Parcelable.Creator<ChatDataValue>() {
        @Override
        public ChatDataValue createFromParcel(Parcel source) {
            return new ChatDataValue(source);
        }

        @Override
        public ChatDataValue[] newArray(int size) {
            return new ChatDataValue[size];
        }
    };
}
