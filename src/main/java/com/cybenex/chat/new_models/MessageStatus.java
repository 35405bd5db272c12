/*
 * Carries a message id and an integer status, read from JSON and passed between components as a
 * Parcelable. writeToParcel writes the id first and the status second. The Parcel constructor
 * reads them in that same order, and both sides must be changed together if a field is added.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MessageStatus implements Parcelable {
    @SerializedName("messageId")
    private String messageId;
    @SerializedName("status")
    private int status;

    public MessageStatus(Parcel in) {
        messageId = in.readString();
        status = in.readInt();
    }

    public String getMessageId() {
        return messageId;
    }

    public int getStatus() {
        return status;
    }

    public static final Creator<MessageStatus> CREATOR = new Creator<MessageStatus>() {
        @Override
        public MessageStatus createFromParcel(Parcel in) {
            return new MessageStatus(in);
        }

        @Override
        public MessageStatus[] newArray(int size) {
            return new MessageStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeInt(status);
    }
}
