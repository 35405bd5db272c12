/*
 * Wraps a list of message ids from the "messageIds" JSON key as a Parcelable. writeToParcel writes
 * the string list and the Parcel constructor reads it back with createStringArrayList, so a null
 * list comes back as null.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageId implements Parcelable {
    @SerializedName("messageIds")
    private ArrayList<String> messageIds;

    public MessageId(Parcel in) {
        this.messageIds = in.createStringArrayList();
    }

    public ArrayList<String> getMessageIds() {
        return messageIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.messageIds);
    }

    public static final Creator<MessageId> CREATOR = new Creator<MessageId>() {
        @Override
        public MessageId createFromParcel(Parcel source) {
            return new MessageId(source);
        }

        @Override
        public MessageId[] newArray(int size) {
            return new MessageId[size];
        }
    };
}
