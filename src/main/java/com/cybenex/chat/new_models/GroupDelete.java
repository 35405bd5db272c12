/*
 * Holds the server's answer about a chat room being deleted or left. It keeps the room id plus two
 * flags, filled by Gson from roomId, isDeleted and hasLeft, and passed between Android components
 * as a Parcel. The Parcel constructor reads the three values in the exact order writeToParcel
 * writes them.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class GroupDelete implements Parcelable, Refreshable {

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("isDeleted")
    private boolean deleted;

    @SerializedName("hasLeft")
    private boolean left;

    public GroupDelete(Parcel in) {
        roomId = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        deleted = in.readByte() != 0;
        left = in.readByte() != 0;
    }

    public static final Creator<GroupDelete> CREATOR = new Creator<GroupDelete>() {
        @Override
        public GroupDelete createFromParcel(Parcel in) {
            return new GroupDelete(in);
        }

        @Override
        public GroupDelete[] newArray(int size) {
            return new GroupDelete[size];
        }
    };

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isLeft() {
        return left;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (left ? 1 : 0));
    }

    @Override
    public void refresh() {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
