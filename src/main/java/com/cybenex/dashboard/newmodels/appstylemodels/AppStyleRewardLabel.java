/*
 * Carries two reward-related display labels for one language. Gson reads them from the JSON keys
 * in the annotations, and the object is parcelled as two strings in field order.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppStyleRewardLabel implements Parcelable {

    @SerializedName("tangoCardsCatalog")
    private String tangoCardsCatalog;

    /**
     * The Java field name differs from its JSON key, so renaming either one does not change the
     * other.
     */
    @SerializedName("hubengageRewards")
    private String appRewards;

    public AppStyleRewardLabel() {
    }

    /**
     * Reads the two strings in the same order writeToParcel writes them; swapping either side
     * would swap the two labels.
     */
    public AppStyleRewardLabel(Parcel in) {
        tangoCardsCatalog = in.readString();
        appRewards = in.readString();
    }

    public String getAppRewards() {
        return appRewards;
    }

    public String getTangoCardsCatalog() {
        return tangoCardsCatalog;
    }

    public static final Creator<AppStyleRewardLabel> CREATOR = new Creator<AppStyleRewardLabel>() {
        @Override
        public AppStyleRewardLabel createFromParcel(Parcel in) {
            return new AppStyleRewardLabel(in);
        }

        @Override
        public AppStyleRewardLabel[] newArray(int size) {
            return new AppStyleRewardLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tangoCardsCatalog);
        dest.writeString(appRewards);
    }
}
