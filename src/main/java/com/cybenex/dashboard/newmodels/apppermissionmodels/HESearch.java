package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the content and user search settings. Both getters return null when that entry was never
 * set.
 */
public class HESearch implements Parcelable {

    @SerializedName("content")
    private HESearchItem contentItem;

    @SerializedName("user")
    private HESearchItem userItem;

    public HESearchItem getContentItem() {
        return contentItem;
    }

    public HESearchItem getUserItem() {
        return userItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
