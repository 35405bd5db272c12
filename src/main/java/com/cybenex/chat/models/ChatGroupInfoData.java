/*
 * Parcelable holder for the data of a group-info reply with no fields: nothing is written in
 * writeToParcel and nothing is read back, so CREATOR rebuilds an empty object from any parcel.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data part of a group-info reply.
 */
public class ChatGroupInfoData implements Parcelable {

    public ChatGroupInfoData() {
    }

    public ChatGroupInfoData(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are contained.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<ChatGroupInfoData> CREATOR = new Parcelable.Creator<ChatGroupInfoData>() {
        @Override
        public ChatGroupInfoData createFromParcel(Parcel source) {
            return new ChatGroupInfoData(source);
        }

        @Override
        public ChatGroupInfoData[] newArray(int size) {
            return new ChatGroupInfoData[size];
        }
    };
}
