/*
 * Holds three flags for product content, commenting, viewing comments and liking, as parsed by
 * Gson. The flags cross a Parcel as three byte values in that sequence.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentProductPermissions implements Parcelable {

    @SerializedName("canComment")
    private boolean canComment;

    @SerializedName("canViewComment")
    private boolean canViewComment;

    @SerializedName("canLike")
    private boolean canLike;

    public boolean getCanLike() {
        return canLike;
    }

    public boolean getCanViewComment() {
        return canViewComment;
    }

    /**
     * Gson can build the object through this constructor; flags missing from the JSON stay false.
     */
    public ContentProductPermissions() {
    }

    /**
     * canComment, canViewComment, then canLike, the same sequence the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.canComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canLike ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads back in write sequence; a non-zero value becomes true.
     */
    public ContentProductPermissions(Parcel in) {
        this.canComment = in.readByte() != 0;
        this.canViewComment = in.readByte() != 0;
        this.canLike = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ContentProductPermissions> CREATOR = new Parcelable.Creator<ContentProductPermissions>() {
        @Override
        public ContentProductPermissions createFromParcel(Parcel source) {
            return new ContentProductPermissions(source);
        }

        @Override
        public ContentProductPermissions[] newArray(int size) {
            return new ContentProductPermissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
