/*
 * Eight post and comment flags parsed from JSON and copied through a Parcel as eight bytes in
 * declaration order. Five have getters, while canCommentOnOther, canCommentOnOwn and canView are
 * only stored and parceled, so they survive a round trip but have no accessor in this class.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialPostPermissions implements Parcelable {
    /**
     * All eight are primitive booleans with no initializer, so a key missing from the JSON leaves
     * the flag false, and a parcel cannot show that it was absent.
     */
    @SerializedName("canCommentOnOther")
    private boolean canCommentOnOther;

    @SerializedName("canCommentOnOwn")
    private boolean canCommentOnOwn;

    @SerializedName("canSubmit")
    private boolean canSubmit;

    @SerializedName("canView")
    private boolean canView;

    @SerializedName("canLike")
    private boolean canLike;

    @SerializedName("canViewCommentsForOther")
    private boolean canViewCommentsForOther;

    @SerializedName("canViewCommentsForOwn")
    private boolean canViewCommentsForOwn;

    @SerializedName("showUsersSocialPostInProfile")
    private boolean showUsersSocialPostInProfile;

    public SocialPostPermissions() {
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

    public boolean getShowUsersSocialPostInProfile() {
        return showUsersSocialPostInProfile;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Byte position equals declaration position: canCommentOnOther is byte 0 and
        // showUsersSocialPostInProfile is byte 7. The constructor depends on this, so any added
        // flag has to go at the same position on both sides.
        out.writeByte((byte) (canCommentOnOther ? 1 : 0));
        out.writeByte((byte) (canCommentOnOwn ? 1 : 0));
        out.writeByte((byte) (canSubmit ? 1 : 0));
        out.writeByte((byte) (canView ? 1 : 0));
        out.writeByte((byte) (canLike ? 1 : 0));
        out.writeByte((byte) (canViewCommentsForOther ? 1 : 0));
        out.writeByte((byte) (canViewCommentsForOwn ? 1 : 0));
        out.writeByte((byte) (showUsersSocialPostInProfile ? 1 : 0));
    }

    public static final Creator<SocialPostPermissions> CREATOR
            = new Creator<SocialPostPermissions>() {
        @Override
        public SocialPostPermissions createFromParcel(Parcel in) {
            return new SocialPostPermissions(in);
        }

        @Override
        public SocialPostPermissions[] newArray(int size) {
            return new SocialPostPermissions[size];
        }
    };

    /**
     * Reads the eight bytes back in write order, a nonzero byte meaning true. For example, if only
     * canLike was true, byte 4 is 1 and all others are 0, so only canLike comes back true.
     */
    public SocialPostPermissions(Parcel in) {
        canCommentOnOther = in.readByte() != 0;
        canCommentOnOwn = in.readByte() != 0;
        canSubmit = in.readByte() != 0;
        canView = in.readByte() != 0;
        canLike = in.readByte() != 0;
        canViewCommentsForOther = in.readByte() != 0;
        canViewCommentsForOwn = in.readByte() != 0;
        showUsersSocialPostInProfile = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
