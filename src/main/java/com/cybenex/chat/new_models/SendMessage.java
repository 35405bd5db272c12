/*
 * Holds the three strings read from the JSON keys localMessageId, id and sentDate, and copies them
 * to and from a Parcel in one fixed order.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendMessage implements Parcelable {

    @SerializedName("localMessageId")
    private String localMessageId;

    @SerializedName("id")
    private String id;

    @SerializedName("sentDate")
    private String sentDate;

    public String getId() {
        return id;
    }

    public String getLocalMessageId() {
        return localMessageId;
    }

    public String getSentDate() {
        return sentDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order localMessageId, id, sentDate must match the reads in the Parcel constructor.
        dest.writeString(this.localMessageId);
        dest.writeString(this.id);
        dest.writeString(this.sentDate);
    }

    /**
     * No no-argument constructor is declared, so this is the only constructor the code offers for
     * building an instance.
     */
    public SendMessage(Parcel in) {
        this.localMessageId = in.readString();
        this.id = in.readString();
        this.sentDate = in.readString();
    }

    public static final Parcelable.Creator<SendMessage> CREATOR = new Parcelable.Creator<SendMessage>() {
        @Override
        public SendMessage createFromParcel(Parcel source) {
            return new SendMessage(source);
        }

        @Override
        public SendMessage[] newArray(int size) {
            return new SendMessage[size];
        }
    };
}
