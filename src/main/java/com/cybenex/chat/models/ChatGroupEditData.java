/*
 * Parcelable holder for the data of a group-edit reply that carries no fields: writeToParcel
 * writes nothing and the Parcel constructor reads nothing, so a round trip through CREATOR yields
 * a new empty instance.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data part of a group-edit reply.
 */
public class ChatGroupEditData implements Parcelable {

    public ChatGroupEditData() {
    }

    public ChatGroupEditData(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ChatGroupEditData> CREATOR = new Parcelable.Creator<ChatGroupEditData>() {
        @Override
        public ChatGroupEditData createFromParcel(Parcel source) {
            return new ChatGroupEditData(source);
        }

        @Override
        public ChatGroupEditData[] newArray(int size) {
            return new ChatGroupEditData[size];
        }
    };
}
