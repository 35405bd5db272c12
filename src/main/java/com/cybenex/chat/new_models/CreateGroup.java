/*
 * Describes a chat group as carried under data in a group result: room id, hub id, name, image,
 * owner and an integer deletion marker, all bound to JSON keys. Only the room id and the group
 * name have getters. Parcelling writes the six fields in declaration order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateGroup implements Parcelable {


    @Expose
    @SerializedName("roomId")
    private String roomId;

    @Expose
    @SerializedName("hubId")
    private int hubId;



    @Expose
    @SerializedName("groupName")
    private String groupName;



    @Expose
    @SerializedName("image")
    private String image;



    @Expose
    @SerializedName("groupOwner")
    private String groupOwner;


    /**
     * Stored and parcelled as an int rather than a boolean.
     */
    @Expose
    @SerializedName("isDeleted")
    private int isDeleted;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints alternate here; the reader must use the same sequence or every later
        // field shifts.
        dest.writeString(roomId);
        dest.writeInt(hubId);
        dest.writeString(groupName);
        dest.writeString(image);
        dest.writeString(groupOwner);
        dest.writeInt(isDeleted);
    }

    public CreateGroup(Parcel in) {
        roomId = in.readString();
        hubId = in.readInt();
        groupName = in.readString();
        image = in.readString();
        groupOwner = in.readString();
        isDeleted = in.readInt();
    }

    public CreateGroup(){}

    public String getRoomId() {
        return roomId;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateGroup> CREATOR = new Creator<CreateGroup>() {
        @Override
        public CreateGroup createFromParcel(Parcel in) {
            return new CreateGroup(in);
        }

        @Override
        public CreateGroup[] newArray(int size) {
            return new CreateGroup[size];
        }
    };
}
