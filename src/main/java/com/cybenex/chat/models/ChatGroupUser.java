/*
 * Parcelable group-user entry without fields: writeToParcel adds no bytes and the Parcel
 * constructor consumes none, so unparceling through CREATOR gives a new empty entry.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user entry of a chat group, as nested in a chat search result.
 */
public class ChatGroupUser implements Parcelable {

    public ChatGroupUser() {
    }

    public ChatGroupUser(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ChatGroupUser> CREATOR = new Parcelable.Creator<ChatGroupUser>() {
        @Override
        public ChatGroupUser createFromParcel(Parcel source) {
            return new ChatGroupUser(source);
        }

        @Override
        public ChatGroupUser[] newArray(int size) {
            return new ChatGroupUser[size];
        }
    };
}
