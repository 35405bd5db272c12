/*
 * Gson model holding one string read from the JSON name url, exposed through getUrl. It is
 * parcelled as a single string, and a null value survives the round trip because
 * Parcel.writeString accepts null.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrgChartModel implements Parcelable {
    @SerializedName("url")
    private String url;

    public OrgChartModel(Parcel in) {
        url = in.readString();
    }

    public static final Creator<OrgChartModel> CREATOR = new Creator<OrgChartModel>() {
        @Override
        public OrgChartModel createFromParcel(Parcel in) {
            return new OrgChartModel(in);
        }

        @Override
        public OrgChartModel[] newArray(int size) {
            return new OrgChartModel[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
