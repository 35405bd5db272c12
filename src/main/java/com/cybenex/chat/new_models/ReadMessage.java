/*
 * Pairs an integer readBy value with a message id, both read from JSON under "readBy" and
 * "messageId". As a Parcelable it writes readBy first and then messageId. The Parcel constructor
 * reads them back in that order, so the two methods must change together.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadMessage implements Parcelable {
    @SerializedName("readBy")
    public int readBy;
    @SerializedName("messageId")
    public String messageId;

    public ReadMessage(Parcel in) {
        readBy = in.readInt();
        messageId = in.readString();
    }

    public String getMessageId() {
        return messageId;
    }

    public static final Creator<ReadMessage> CREATOR = new Creator<ReadMessage>() {
        @Override
        public ReadMessage createFromParcel(Parcel in) {
            return new ReadMessage(in);
        }

        @Override
        public ReadMessage[] newArray(int size) {
            return new ReadMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(readBy);
        dest.writeString(messageId);
    }
}
