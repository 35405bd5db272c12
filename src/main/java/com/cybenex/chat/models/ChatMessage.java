/*
 * Parcelable message type with no fields: nothing goes into the parcel and nothing comes out, so
 * CREATOR returns a fresh empty message for each parcel.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message of a room join or leave payload.
 */
public class ChatMessage implements Parcelable {

    public ChatMessage() {
    }

    public ChatMessage(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are contained.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ChatMessage> CREATOR = new Parcelable.Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel source) {
            return new ChatMessage(source);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };
}
