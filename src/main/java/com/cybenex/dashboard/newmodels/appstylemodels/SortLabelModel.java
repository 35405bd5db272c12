/*
 * Holds the three sort-option labels for one language. Gson fills it from JSON, AppUILabelItem
 * nests it, and it passes through a Parcel as three strings in field order.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SortLabelModel implements Parcelable {

    @SerializedName("recent")
    private String recent;

    @SerializedName("relevance")
    private String relevance;

    @SerializedName("trending")
    private String trending;

    /**
     * Reads recent, relevance and trending in that order, matching writeToParcel. Any of them may
     * be null, since writeString and readString carry null through unchanged.
     */
    public SortLabelModel(Parcel in) {
        recent = in.readString();
        relevance = in.readString();
        trending = in.readString();
    }

    public String getRecent() {
        return recent;
    }

    public String getRelevance() {
        return relevance;
    }

    public String getTrending() {
        return trending;
    }

    public static final Creator<SortLabelModel> CREATOR = new Creator<SortLabelModel>() {
        @Override
        public SortLabelModel createFromParcel(Parcel in) {
            return new SortLabelModel(in);
        }

        @Override
        public SortLabelModel[] newArray(int size) {
            return new SortLabelModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recent);
        dest.writeString(relevance);
        dest.writeString(trending);
    }
}
