/*
 * Pairs a chat item id and its ChatDataValue with an optional list position. The id and value map
 * to Gson keys, and all three fields travel through an Android Parcel.
 */
package com.cybenex.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.models.ChatDataValue;

import com.google.gson.annotations.SerializedName;

public class ChatListEntity implements Parcelable {
    @SerializedName("_id")
    private String _id;

    public Integer position;

    @SerializedName("value")
    private ChatDataValue value;

    public ChatListEntity(Parcel in) {
        _id = in.readString();
        // A leading byte tells whether a position follows: 0 means it was null and no int was
        // written; any other value means the next int is the position.
        if (in.readByte() == 0) {
            position = null;
        } else {
            position = in.readInt();
        }
        value = in.readParcelable(ChatDataValue.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        // A presence byte goes before the int because Parcel has no null Integer: position 3
        // becomes byte 1 followed by 3, while null becomes byte 0 alone.
        if (position == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(position);
        }
        dest.writeParcelable(value, flags);
    }

    public static final Creator<ChatListEntity> CREATOR = new Creator<ChatListEntity>() {
        @Override
        public ChatListEntity createFromParcel(Parcel in) {
            return new ChatListEntity(in);
        }

        @Override
        public ChatListEntity[] newArray(int size) {
            return new ChatListEntity[size];
        }
    };
}
