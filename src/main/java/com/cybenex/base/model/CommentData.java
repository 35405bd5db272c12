/*
 * Holds one comment's count, text, timestamp string, author, flag, id, mentioned users and admin
 * flag, and moves them through a Parcel as a fixed sequence of values. The Parcel constructor must
 * read exactly the order writeToParcel writes, because the Parcel carries no field names, so
 * adding or reordering a field means changing both. CREATOR is what the platform calls to rebuild
 * instances, and refresh does nothing here since no field is derived from another.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
/**
 * Parcel model for one comment, filled from JSON through the SerializedName names and passed between
 * Android components through the Parcel constructor and writeToParcel.
 */
public class CommentData implements Parcelable, Refreshable {
    @SerializedName("commentCount")
    private Integer commentCount;

    @SerializedName("comment")
    private String comment;

    @SerializedName("commentedOn")
    private String commentedOn;

    @SerializedName("commentedBy")
    private UserData commentedBy;

    @SerializedName("flagged")
    private boolean flagged;

    @SerializedName("id")
    private int id;

    @SerializedName("mentionedUsers")
    private ArrayList<UserData> mentionedUsers;

    @SerializedName("postedAsAdmin")
    private boolean postedAsAdmin;

    public CommentData(Parcel in) {
        // A leading byte marks whether commentCount was present: 0 yields null, and anything else
        // is followed by the int, so a count of 5 travels as byte 1 then int 5.
        if (in.readByte() == 0) {
            commentCount = null;
        } else {
            commentCount = in.readInt();
        }
        comment = in.readString();
        commentedOn = in.readString();
        commentedBy = in.readParcelable(UserData.class.getClassLoader());
        flagged = in.readByte() != 0;
        id = in.readInt();
        // Built through UserData.CREATOR, so the entries must have been written with
        // writeTypedList as writeToParcel does.
        mentionedUsers = in.createTypedArrayList(UserData.CREATOR);
        postedAsAdmin = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (commentCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commentCount);
        }
        dest.writeString(comment);
        dest.writeString(commentedOn);
        dest.writeParcelable(commentedBy, flags);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeInt(id);
        dest.writeTypedList(mentionedUsers);
        dest.writeByte((byte) (postedAsAdmin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommentData> CREATOR = new Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel in) {
            return new CommentData(in);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };

    @Override
    public void refresh() {

    }
}
