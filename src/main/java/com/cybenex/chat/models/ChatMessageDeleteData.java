/*
 * Carries the outcome of a message deletion in a room: room id, text, three lists of message ids
 * and a user id, filled by Gson from the JSON keys in the annotations. The same fields are copied
 * through a Parcel in one order, so CREATOR can rebuild the object from it.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ChatMessageDeleteData implements Parcelable {

    @SerializedName("roomId")
    private String roomId;
    @SerializedName("message")
    private String message;
    @SerializedName("deletedMessageIds")
    private ArrayList<String> deletedMessageIds;
    @SerializedName("messageIds")
    private ArrayList<String> messageIds;
    @SerializedName("cannotDeleteMessageIds")
    private ArrayList<String> cannotDeleteMessageIds;
    @SerializedName("userId")
    private int userId;

    public ChatMessageDeleteData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.message);
        // A null list is written as length -1, and createStringArrayList returns null for it, so
        // null lists stay null rather than becoming empty.
        dest.writeStringList(this.deletedMessageIds);
        dest.writeStringList(this.messageIds);
        dest.writeStringList(this.cannotDeleteMessageIds);
        dest.writeInt(this.userId);
    }

    /**
     * Reads the fields in writeToParcel's order. The three lists share one type, so a swapped read
     * would not fail but would mix up deleted, requested and refused ids.
     */
    public ChatMessageDeleteData(Parcel in) {
        this.roomId = in.readString();
        this.message = in.readString();
        this.deletedMessageIds = in.createStringArrayList();
        this.messageIds = in.createStringArrayList();
        this.cannotDeleteMessageIds = in.createStringArrayList();
        this.userId = in.readInt();
    }

    public static final Creator<ChatMessageDeleteData> CREATOR = new Creator<ChatMessageDeleteData>() {
        @Override
        public ChatMessageDeleteData createFromParcel(Parcel source) {
            return new ChatMessageDeleteData(source);
        }

        @Override
        public ChatMessageDeleteData[] newArray(int size) {
            return new ChatMessageDeleteData[size];
        }
    };
}
