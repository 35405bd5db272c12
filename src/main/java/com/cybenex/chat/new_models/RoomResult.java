/*
 * Wraps a room-list response made of a permission object, the rooms, the pagination and the error
 * strings, read from JSON keys and passed through Parcels. isSuccessful judges the reply from the
 * error list and the room list together.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;
import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

public class RoomResult implements Parcelable, Refreshable {

    @SerializedName("permission")
    private ChatPermission permission;

    @SerializedName("data")
    private ArrayList<Room> rooms;

    @SerializedName("page")
    private Pagination page;

    @SerializedName("errors")
    private ArrayList<String> errors;

    public ArrayList<Room> getRooms() {
        return rooms;
    }

    public boolean isPermissionDenied() {
        return permission == null || permission.canSendAndReceive();
    }

    /**
     * Returns false when errors has entries, or when both errors and rooms are null; errors null
     * with an empty room list gives true, and an empty errors list with rooms null also gives
     * true.
     */
    public boolean isSuccessful() {
        return ((this.errors != null) && (this.errors.size() > 0)) ||
                ((this.errors == null) && (getRooms() == null)) ? false : true;
    }

    @Override
    public void refresh() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.permission, flags);
        // Rooms are written as a typed list and come back through Room.CREATOR, so each Room must
        // write all of its own fields.
        dest.writeTypedList(this.rooms);
        dest.writeParcelable(this.page, flags);
        dest.writeStringList(this.errors);
    }

    public RoomResult() {
    }

    /**
     * Reads permission, rooms, page and errors in the same order they were written; the nested
     * parcelables are rebuilt with their own class loaders.
     */
    public RoomResult(Parcel in) {
        this.permission = in.readParcelable(ChatPermission.class.getClassLoader());
        this.rooms = in.createTypedArrayList(Room.CREATOR);
        this.page = in.readParcelable(Pagination.class.getClassLoader());
        this.errors = in.createStringArrayList();
    }

    public static final Parcelable.Creator<RoomResult> CREATOR = new Parcelable.Creator<RoomResult>() {
        @Override
        public RoomResult createFromParcel(Parcel source) {
            return new RoomResult(source);
        }

        @Override
        public RoomResult[] newArray(int size) {
            return new RoomResult[size];
        }
    };
}
