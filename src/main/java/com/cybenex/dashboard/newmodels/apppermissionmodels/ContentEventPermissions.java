/*
 * Carries three flags for one content area, commenting, viewing comments and liking, as parsed by
 * Gson, and moves them through a Parcel as three byte values, 1 for true and 0 for false.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentEventPermissions implements Parcelable {

    @SerializedName("canComment")
    private boolean canComment;

    @SerializedName("canViewComment")
    private boolean canViewComment;

    @SerializedName("canLike")
    private boolean canLike;

    /**
     * Gson can build the object through this constructor; any flag absent from the JSON stays
     * false.
     */
    public ContentEventPermissions() {
    }

    public boolean getCanLike() {
        return canLike;
    }

    public boolean getCanViewComment() {
        return canViewComment;
    }

    /**
     * Writes canComment, canViewComment, then canLike; the Parcel constructor must read in the
     * same sequence or the flags would trade values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.canComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewComment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canLike ? (byte) 1 : (byte) 0);
    }

    /**
     * Any non-zero byte reads as true, so only 0 gives false.
     */
    public ContentEventPermissions(Parcel in) {
        this.canComment = in.readByte() != 0;
        this.canViewComment = in.readByte() != 0;
        this.canLike = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ContentEventPermissions> CREATOR = new Parcelable.Creator<ContentEventPermissions>() {
        @Override
        public ContentEventPermissions createFromParcel(Parcel source) {
            return new ContentEventPermissions(source);
        }

        @Override
        public ContentEventPermissions[] newArray(int size) {
            return new ContentEventPermissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
