/*
 * Holds three milestone flags, like, wish and view, as parsed by Gson, and carries them through a
 * Parcel as three byte values, 1 for true and 0 for false.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContentMilestone implements Parcelable {

    /**
     * Declared before the fields but run like any constructor; it reads like, wish and view in the
     * sequence writeToParcel writes them, and CREATOR calls it to rebuild the object.
     */
    public ContentMilestone(Parcel in) {
        this.canLikeMilestones = in.readByte() != 0;
        this.canWishMilestones = in.readByte() != 0;
        this.canViewMilestones = in.readByte() != 0;
    }

    @SerializedName("canLikeMilestones")
    private boolean canLikeMilestones;

    @SerializedName("canWishMilestones")
    private boolean canWishMilestones;

    @SerializedName("canViewMilestones")
    private boolean canViewMilestones;

    public boolean getCanViewMilestones() {
        return canViewMilestones;
    }

    /**
     * Like, wish, then view; changing this sequence without changing the Parcel constructor would
     * swap flags, for example giving view the value stored for wish.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.canLikeMilestones ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canWishMilestones ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canViewMilestones ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ContentMilestone> CREATOR = new Creator<ContentMilestone>() {
        @Override
        public ContentMilestone createFromParcel(Parcel source) {
            return new ContentMilestone(source);
        }

        @Override
        public ContentMilestone[] newArray(int size) {
            return new ContentMilestone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
