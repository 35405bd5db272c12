/*
 * A chat message that Gson parses with its sender and recipient users, text, type, read and
 * notification flags and ids, and that can be passed through a Parcel. The two users are written
 * first as nested Parcelables and rebuilt with ChatSearchUser's class loader, then the plain
 * fields follow in the order the Parcel constructor reads them. extraText has no JSON annotation
 * but still travels in the Parcel.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatUserMessage implements Parcelable {

    @SerializedName("to")
    private ChatSearchUser recipient;

    @SerializedName("from")
    private ChatSearchUser sender;

    @SerializedName("sentDate")
    private String sentDate;

    @SerializedName("message")
    private String message;

    @SerializedName("type")
    private String type;

    @SerializedName("read")
    private boolean read;

    @SerializedName("id")
    private String id;

    @SerializedName("status")
    private int status;

    @SerializedName("localDBId")
    private String localDbId;

    @SerializedName("notification")
    private boolean notification;

    /**
     * Has no SerializedName and is written between notification and sendDisabled, so the reader
     * must keep that position.
     */
    public String extraText;

    @SerializedName("disableSendMessage")
    private boolean sendDisabled;

    public ChatUserMessage(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each user is written with its class name, or with a null marker when absent, so
        // readParcelable returns null for a missing user.
        dest.writeParcelable(this.recipient, flags);
        dest.writeParcelable(this.sender, flags);
        dest.writeString(this.sentDate);
        dest.writeString(this.message);
        dest.writeString(this.type);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.localDbId);
        dest.writeByte(this.notification ? (byte) 1 : (byte) 0);
        dest.writeString(this.extraText);
        dest.writeByte(this.sendDisabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in writeToParcel's order. Changing one side alone shifts every later value, and the
     * later booleans would then read bytes of the wrong fields.
     */
    public ChatUserMessage(Parcel in) {
        this.recipient = in.readParcelable(ChatSearchUser.class.getClassLoader());
        this.sender = in.readParcelable(ChatSearchUser.class.getClassLoader());
        this.sentDate = in.readString();
        this.message = in.readString();
        this.type = in.readString();
        this.read = in.readByte() != 0;
        this.id = in.readString();
        this.status = in.readInt();
        this.localDbId = in.readString();
        this.notification = in.readByte() != 0;
        this.extraText = in.readString();
        this.sendDisabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChatUserMessage> CREATOR = new Parcelable.Creator<ChatUserMessage>() {
        @Override
        public ChatUserMessage createFromParcel(Parcel source) {
            return new ChatUserMessage(source);
        }

        @Override
        public ChatUserMessage[] newArray(int size) {
            return new ChatUserMessage[size];
        }
    };
}
