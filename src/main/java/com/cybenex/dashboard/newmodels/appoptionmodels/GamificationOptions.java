/*
 * Carries two flags for showing rewards and points on a user profile, bound from JSON by Gson and
 * made Parcelable so it can be nested in AppOptions.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GamificationOptions implements Parcelable {

    @SerializedName("displayClaimRewardsOnUserProfile")
    private boolean displayClaimRewardsOnUserProfile;

    @SerializedName("showPointOnUserProfile")
    private boolean showPointOnUserProfile;

    public GamificationOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two bytes, 1 for true and 0 for false, in the order the Parcel constructor reads
        // them back.
        dest.writeByte((byte) (this.displayClaimRewardsOnUserProfile ? 1 : 0));
        dest.writeByte((byte) (this.showPointOnUserProfile ? 1 : 0));
    }

    public GamificationOptions(Parcel in) {
        // Any non-zero byte becomes true, so a stored 1 restores true.
        this.displayClaimRewardsOnUserProfile = in.readByte() != 0;
        this.showPointOnUserProfile = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when unparcelling this class, either alone or nested in
     * AppOptions.
     */
    public static final Parcelable.Creator<GamificationOptions> CREATOR = new Parcelable.Creator<GamificationOptions>() {
        @Override
        public GamificationOptions createFromParcel(Parcel source) {
            return new GamificationOptions(source);
        }

        @Override
        public GamificationOptions[] newArray(int size) {
            return new GamificationOptions[size];
        }
    };
}
