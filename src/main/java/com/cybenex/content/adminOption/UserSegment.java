/*
 * A Gson-mapped segment id and name plus a local selection flag, made Parcelable so a list with
 * its selections can be passed between screens in a Bundle.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user segment an admin can target a post at. selected is local selection state.
 */
public class UserSegment implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    private boolean selected;

    public UserSegment() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (int id, string name, byte
     * flag); a change to one side must be mirrored in the other.
     */
    protected UserSegment(Parcel in) {
        id = in.readInt();
        name = in.readString();
        selected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // The boolean travels as one byte, 1 for selected and 0 otherwise; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<UserSegment> CREATOR = new Creator<UserSegment>() {
        @Override
        public UserSegment createFromParcel(Parcel in) {
            return new UserSegment(in);
        }

        @Override
        public UserSegment[] newArray(int size) {
            return new UserSegment[size];
        }
    };
}
