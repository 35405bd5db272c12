/*
 * Per-feed permission flags deserialized by Gson from canLike, canSubmit, canComment and
 * canViewComment and carried across components as a Parcelable. Getters expose three of the four
 * flags; canSubmit is only read from JSON and parcelled.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialFeedPermissions implements Parcelable {

    @SerializedName(value = "canLike")
    private boolean canLike;

    @SerializedName(value = "canSubmit")
    private boolean canSubmit;

    @SerializedName(value = "canComment")
    private boolean canComment;

    @SerializedName(value = "canViewComment")
    private boolean canViewComment;

    /**
     * Reads four bytes in the same order writeToParcel writes them; any non-zero byte becomes
     * true, so reordering either side would silently scramble the flags.
     */
    public SocialFeedPermissions(Parcel in) {
        canLike = in.readByte() != 0;
        canSubmit = in.readByte() != 0;
        canComment = in.readByte() != 0;
        canViewComment = in.readByte() != 0;
    }

    public static final Creator<SocialFeedPermissions> CREATOR = new Creator<SocialFeedPermissions>() {
        @Override
        public SocialFeedPermissions createFromParcel(Parcel in) {
            return new SocialFeedPermissions(in);
        }

        @Override
        public SocialFeedPermissions[] newArray(int size) {
            return new SocialFeedPermissions[size];
        }
    };

    public boolean getCanComment() {
        return canComment;
    }

    public boolean getCanLike() {
        return canLike;
    }

    public boolean getCanViewComment() { return canViewComment; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is one byte, 1 for true and 0 for false.
        dest.writeByte((byte)(canLike ? 1 : 0));
        dest.writeByte((byte)(canSubmit ? 1 : 0));
        dest.writeByte((byte)(canComment ? 1 : 0));
        dest.writeByte((byte)(canViewComment ? 1 : 0));
    }
}
