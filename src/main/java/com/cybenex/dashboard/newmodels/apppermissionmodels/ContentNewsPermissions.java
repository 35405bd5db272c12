/*
 * Holds ten boolean settings for news posts, among them submitting, liking, comment visibility on
 * one's own and others' posts, and whether a user's posts show in their profile, as parsed by
 * Gson. Each flag crosses a Parcel as a byte value, 1 for true and 0 for false. The Parcel
 * sequence is set by writeToParcel and its matching constructor, not by the sequence the fields
 * are declared in.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentNewsPermissions implements Parcelable {

    @SerializedName("applyOnlySegmentsOfSubmittedUser")
    private boolean applyOnlySegmentsOfSubmittedUser;

    /**
     * Gson fills this field from the key in the annotation, not from the field name, so renaming
     * the field alone does not change which JSON value it receives.
     */
    @SerializedName("autoActivavteUserSubmitted")
    private boolean autoActivateUserSubmitted;

    @SerializedName("canCommentOnOther")
    private boolean canCommentOnOther;

    @SerializedName("canCommentOnOwn")
    private boolean canCommentOnOwn;

    @SerializedName("canFlagUserSubmitted")
    private boolean canFlagUserSubmitted;

    @SerializedName("canLike")
    private boolean canLike;

    @SerializedName("canSubmit")
    private boolean canSubmit;

    @SerializedName("canViewCommentsForOther")
    private boolean canViewCommentsForOther;

    @SerializedName("canViewCommentsForOwn")
    private boolean canViewCommentsForOwn;

    @SerializedName("showUsersContentPostInProfile")
    private boolean showUsersContentPostInProfile;

    /**
     * Gson can create the object through this constructor; any key absent from the JSON leaves its
     * flag false.
     */
    public ContentNewsPermissions() {
    }

    public boolean getCanLike() {
        return canLike;
    }

    public boolean getCanSubmit() {
        return canSubmit;
    }

    public boolean getCanViewCommentsForOther() {
        return canViewCommentsForOther;
    }

    public boolean getCanViewCommentsForOwn() {
        return canViewCommentsForOwn;
    }

    public boolean getShowUsersContentPostInProfile() {
        return showUsersContentPostInProfile;
    }

    /**
     * Reads the two apply and auto-activate flags, then canCommentOnOther, then
     * canViewCommentsForOwn and canViewCommentsForOther ahead of canCommentOnOwn, which differs
     * from the declaration sequence. writeToParcel uses this same sequence, so both must be edited
     * together. Moving one pair on one side only would silently swap two permissions, for example
     * canLike and canSubmit.
     */
    public ContentNewsPermissions(Parcel in) {
        this.applyOnlySegmentsOfSubmittedUser = in.readByte() != 0;
        this.autoActivateUserSubmitted = in.readByte() != 0;
        this.canCommentOnOther = in.readByte() != 0;
        this.canViewCommentsForOwn = in.readByte() != 0;
        this.canViewCommentsForOther = in.readByte() != 0;
        this.canCommentOnOwn = in.readByte() != 0;
        this.canFlagUserSubmitted = in.readByte() != 0;
        this.canLike = in.readByte() != 0;
        this.canSubmit = in.readByte() != 0;
        this.showUsersContentPostInProfile = in.readByte() != 0;
    }

    /**
     * The k-th value written here is taken by the k-th readByte in the Parcel constructor, ten
     * values in all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.applyOnlySegmentsOfSubmittedUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoActivateUserSubmitted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canCommentOnOther ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewCommentsForOwn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewCommentsForOther ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canCommentOnOwn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canFlagUserSubmitted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canSubmit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showUsersContentPostInProfile ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ContentNewsPermissions> CREATOR = new Creator<ContentNewsPermissions>() {
        @Override
        public ContentNewsPermissions createFromParcel(Parcel source) {
            return new ContentNewsPermissions(source);
        }

        @Override
        public ContentNewsPermissions[] newArray(int size) {
            return new ContentNewsPermissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
