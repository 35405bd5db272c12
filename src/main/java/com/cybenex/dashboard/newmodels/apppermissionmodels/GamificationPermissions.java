/*
 * Holds two gamification display flags, for claimed rewards and for points on the user profile, as
 * parsed by Gson. The flags are carried through a Parcel as two byte values; AppPermissions writes
 * and reads this object as one of its nested Parcelables.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GamificationPermissions implements Parcelable {

    @SerializedName("displayClaimRewardsOnUserProfile")
    private boolean displayClaimRewardsOnUserProfile;

    @SerializedName("showPointOnUserProfile")
    private boolean showPointOnUserProfile;

    /**
     * Gson can create the object through this constructor; either flag stays false when its key is
     * missing.
     */
    public GamificationPermissions() {
    }

    /**
     * displayClaimRewardsOnUserProfile is written first and showPointOnUserProfile second; the
     * Parcel constructor relies on that sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.displayClaimRewardsOnUserProfile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showPointOnUserProfile ? (byte) 1 : (byte) 0);
    }

    /**
     * A non-zero value becomes true, so only 0 restores false.
     */
    public GamificationPermissions(Parcel in) {
        this.displayClaimRewardsOnUserProfile = in.readByte() != 0;
        this.showPointOnUserProfile = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GamificationPermissions> CREATOR = new Parcelable.Creator<GamificationPermissions>() {
        @Override
        public GamificationPermissions createFromParcel(Parcel source) {
            return new GamificationPermissions(source);
        }

        @Override
        public GamificationPermissions[] newArray(int size) {
            return new GamificationPermissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
