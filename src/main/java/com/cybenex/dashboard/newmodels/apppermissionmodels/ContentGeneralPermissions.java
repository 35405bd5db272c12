/*
 * Holds six boolean flags about commenting on, flagging, liking and viewing comments on one's own
 * or others' content, as parsed by Gson. The flags travel through a Parcel as one byte value each,
 * 1 for true and 0 for false. writeToParcel and the Parcel constructor follow the field
 * declaration sequence, so adding a flag means adding it at the same position in both.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentGeneralPermissions implements Parcelable {

    @SerializedName("canCommentOnOther")
    private boolean canCommentOnOther;

    @SerializedName("canCommentOnOwn")
    private boolean canCommentOnOwn;

    @SerializedName("canFlagUserSubmitted")
    private boolean canFlagUserSubmitted;

    @SerializedName("canLike")
    private boolean canLike;

    @SerializedName("canViewCommentsForOther")
    private boolean canViewCommentsForOther;

    @SerializedName("canViewCommentsForOwn")
    private boolean canViewCommentsForOwn;


    /**
     * Gson can create the object through this constructor; flags missing from the JSON remain
     * false.
     */
    public ContentGeneralPermissions() {
    }

    /**
     * Six byte values in declaration sequence; the Parcel constructor reads the first as
     * canCommentOnOther and the last as canViewCommentsForOwn.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.canCommentOnOther ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canCommentOnOwn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canFlagUserSubmitted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewCommentsForOther ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewCommentsForOwn ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the six values in the sequence they were written; a non-zero value becomes true, so a
     * stored 1 for canLike gives true and 0 gives false.
     */
    public ContentGeneralPermissions(Parcel in) {
        this.canCommentOnOther = in.readByte() != 0;
        this.canCommentOnOwn = in.readByte() != 0;
        this.canFlagUserSubmitted = in.readByte() != 0;
        this.canLike = in.readByte() != 0;
        this.canViewCommentsForOther = in.readByte() != 0;
        this.canViewCommentsForOwn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ContentGeneralPermissions> CREATOR = new Parcelable.Creator<ContentGeneralPermissions>() {
        @Override
        public ContentGeneralPermissions createFromParcel(Parcel source) {
            return new ContentGeneralPermissions(source);
        }

        @Override
        public ContentGeneralPermissions[] newArray(int size) {
            return new ContentGeneralPermissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
