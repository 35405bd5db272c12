/*
 * Holds the server's acknowledgement of a sent message: the server id, the client-side id it
 * answers, a success flag and a time string, mapped by Gson from snake_case JSON keys. The four
 * values go through a Parcel in one fixed order, which the Parcel constructor and CREATOR read
 * back.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatSendMessageAck implements Parcelable {

    @SerializedName("msg_id")
    private String msgId;
    @SerializedName("client_msg_id")
    private String clientMsgId;
    @SerializedName("status")
    private boolean status;
    @SerializedName("time")
    private String time;

    public ChatSendMessageAck(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgId);
        dest.writeString(this.clientMsgId);
        // The boolean status travels as one byte, and any nonzero byte reads back as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.time);
    }

    public ChatSendMessageAck(Parcel in) {
        this.msgId = in.readString();
        this.clientMsgId = in.readString();
        this.status = in.readByte() != 0;
        this.time = in.readString();
    }

    public static final Parcelable.Creator<ChatSendMessageAck> CREATOR = new Parcelable.Creator<ChatSendMessageAck>() {
        @Override
        public ChatSendMessageAck createFromParcel(Parcel source) {
            return new ChatSendMessageAck(source);
        }

        @Override
        public ChatSendMessageAck[] newArray(int size) {
            return new ChatSendMessageAck[size];
        }
    };
}
