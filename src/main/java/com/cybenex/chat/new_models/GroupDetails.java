/*
 * Describes one chat group as the server sends it: room id, owner id, name, image, room type and
 * the list of participants as UserData. Gson fills it from the annotated keys, and it can also be
 * passed as a Parcel; the Parcel constructor reads the six fields in the order writeToParcel
 * writes them.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GroupDetails implements Parcelable {
    @SerializedName("roomId")
    private String roomId;

    @SerializedName("ownerId")
    private int ownerId;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("image")
    private String image;

    @SerializedName("roomType")
    private String roomType;

    @SerializedName("participants")
    private ArrayList<UserData> participants;

    public GroupDetails() {

    }

    public GroupDetails(Parcel in) {
        roomId = in.readString();
        ownerId = in.readInt();
        groupName = in.readString();
        image = in.readString();
        roomType = in.readString();
        // Participants are rebuilt through UserData.CREATOR; a list written as null by
        // writeTypedList comes back as null, not as an empty list.
        participants = in.createTypedArrayList(UserData.CREATOR);
    }

    public static final Creator<GroupDetails> CREATOR = new Creator<GroupDetails>() {
        @Override
        public GroupDetails createFromParcel(Parcel in) {
            return new GroupDetails(in);
        }

        @Override
        public GroupDetails[] newArray(int size) {
            return new GroupDetails[size];
        }
    };

    public String getGroupName() {
        return groupName;
    }

    public String getImage() {
        // Never returns null: a null or an empty image both come back as an empty string, so
        // callers can pass the result straight to string methods.
        if (!TextUtils.isEmpty(image)) {
            return image;
        }

        return "";
    }

    public int getOwnerId() {
        return ownerId;
    }

    public ArrayList<UserData> getParticipants() {
        return participants;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomType() {
        return roomType;
    }

    /**
     * Stores the list reference itself, so later changes to the passed list show through
     * getParticipants.
     */
    public void setParticipants(ArrayList<UserData> participants) {
        this.participants = participants;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeInt(ownerId);
        dest.writeString(groupName);
        dest.writeString(image);
        dest.writeString(roomType);
        dest.writeTypedList(participants);
    }
}
