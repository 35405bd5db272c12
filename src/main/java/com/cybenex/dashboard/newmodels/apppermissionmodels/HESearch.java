/*
 * Groups two search settings, content and user, each an HESearchItem, and carries them through a
 * Parcel. No Parcel constructor is declared. Instead CREATOR builds an instance with the implicit
 * no-argument constructor and assigns the private fields directly, which it may do as code nested
 * in the class.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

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

    /**
     * contentItem is written before userItem, the sequence createFromParcel reads; a null item is
     * written as a null marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.contentItem, flags);
        dest.writeParcelable(this.userItem, flags);
    }

    /**
     * Both readParcelable calls use HESearchItem's class loader to resolve the class name stored
     * by writeParcelable.
     */
    public static final Creator<HESearch> CREATOR = new Creator<HESearch>() {
        @Override
        public HESearch createFromParcel(Parcel in) {
            HESearch search = new HESearch();
            search.contentItem = in.readParcelable(HESearchItem.class.getClassLoader());
            search.userItem = in.readParcelable(HESearchItem.class.getClassLoader());
            return search;
        }

        @Override
        public HESearch[] newArray(int size) {
            return new HESearch[size];
        }
    };
}
