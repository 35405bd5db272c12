/*
 * Holds an id, a type and three message lists, with Gson filling the annotated fields from JSON.
 * The messages list has no JSON key and holds ChatMessage values, while message and
 * deletedMessages hold ChatMessageArch values. All five fields pass through a Parcel, the lists as
 * typed lists, in one fixed order that the Parcel constructor follows.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class JoinLeaveRoomData implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    public ArrayList<ChatMessage> messages;

    @SerializedName("message")
    private ArrayList<ChatMessageArch> message;

    @SerializedName("deletedMessages")
    private ArrayList<ChatMessageArch> deletedMessages;

    public JoinLeaveRoomData(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        // A null list is written as length -1, which createTypedArrayList turns back into null.
        // Each element is written by its own writeToParcel, without a class name.
        dest.writeTypedList(this.messages);
        dest.writeTypedList(this.message);
        dest.writeTypedList(this.deletedMessages);
    }

    public JoinLeaveRoomData(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.messages = in.createTypedArrayList(ChatMessage.CREATOR);
        // Both ChatMessageArch lists are rebuilt with its CREATOR, so swapping these two reads
        // would silently exchange the current and deleted messages.
        this.message = in.createTypedArrayList(ChatMessageArch.CREATOR);
        this.deletedMessages = in.createTypedArrayList(ChatMessageArch.CREATOR);
    }

    public static final Parcelable.Creator<JoinLeaveRoomData> CREATOR = new Parcelable.Creator<JoinLeaveRoomData>() {
        @Override
        public JoinLeaveRoomData createFromParcel(Parcel source) {
            return new JoinLeaveRoomData(source);
        }

        @Override
        public JoinLeaveRoomData[] newArray(int size) {
            return new JoinLeaveRoomData[size];
        }
    };
}
