/*
 * Groups the UI labels for one language code: sort labels, submit labels and reward labels, each a
 * nested Parcelable. Gson fills it from JSON. AppStyle holds a list of these and parcels them as a
 * typed list through CREATOR.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppUILabelItem implements Parcelable {

    @SerializedName("langCode")
    private String langCode;

    @SerializedName("sort")
    private SortLabelModel sortLabel;

    @SerializedName("submit")
    private SubmitLabelModel submitLabel;

    @SerializedName("reward")
    private AppStyleRewardLabel rewardLabel;

    /**
     * The only constructor takes a Parcel. It reads the language code and then the three nested
     * objects in writeToParcel's order, and any nested object may come back as null.
     */
    public AppUILabelItem(Parcel in) {
        langCode = in.readString();
        sortLabel = in.readParcelable(SortLabelModel.class.getClassLoader());
        submitLabel = in.readParcelable(SubmitLabelModel.class.getClassLoader());
        rewardLabel = in.readParcelable(AppStyleRewardLabel.class.getClassLoader());
    }

    public AppStyleRewardLabel getRewardLabel() {
        return rewardLabel;
    }

    public String getLangCode() {
        return langCode;
    }

    public SortLabelModel getSortLabel() {
        return sortLabel;
    }

    public SubmitLabelModel getSubmitLabel() {
        return submitLabel;
    }

    public static final Creator<AppUILabelItem> CREATOR = new Creator<AppUILabelItem>() {
        @Override
        public AppUILabelItem createFromParcel(Parcel in) {
            return new AppUILabelItem(in);
        }

        @Override
        public AppUILabelItem[] newArray(int size) {
            return new AppUILabelItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(langCode);
        dest.writeParcelable(sortLabel, flags);
        dest.writeParcelable(submitLabel, flags);
        // The reward label is written last, and any new field must sit at the same position in
        // both this method and the Parcel constructor.
        dest.writeParcelable(rewardLabel, flags);
    }
}
