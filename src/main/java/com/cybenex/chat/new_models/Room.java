/*
 * Holds one chat room's id, name, description and unread count, filled from JSON and rebuilt from
 * a Parcel.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cybenex.network.processapi.Refreshable;

public class Room implements Parcelable, Refreshable {

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("roomName")
    private String roomName;

    public String description;

    /**
     * Starts at zero until set, and it travels through the Parcel as an int so the count survives
     * the round trip.
     */
    public int unreadCount = 0;

    @Override
    public void refresh() {

    }

    public String getRoomId() {
        return roomId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings and then the int in a fixed order; the Parcel constructor reads
        // them back in that same order, so adding a field means changing both methods.
        dest.writeString(this.roomId);
        dest.writeString(this.roomName);
        dest.writeString(this.description);
        dest.writeInt(this.unreadCount);
    }

    /**
     * Each read must mirror the write order above, string by string and then the int.
     */
    public Room(Parcel in) {
        this.roomId = in.readString();
        this.roomName = in.readString();
        this.description = in.readString();
        this.unreadCount = in.readInt();
    }

    public static final Parcelable.Creator<Room> CREATOR = new Parcelable.Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            return new Room(source);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
