/*
 * Holds one tab's enabled and combine flags, its position number and nested sort and filter
 * objects, and copies them into a Parcel and back. writeToParcel and the Parcel constructor share
 * one field sequence, since a Parcel stores no field names and each read takes the next bytes.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Tab settings read from JSON through the SerializedName names and passed between components as a Parcelable.
 */
public class HETabItem implements Parcelable {
    /**
     * Starts false, so when Gson fills an object built with the no-arg constructor and the key is
     * absent, it stays false.
     */
    @SerializedName("enabled")
    private boolean enabled = false;
    @SerializedName("combineSocial")
    private boolean combineSocial = false;

    @SerializedName("order")
    private int order;

    @SerializedName("sort")
    private HETabSort sort;

    @SerializedName("filter")
    private HETabFilter filter;

    public HETabItem() {
    }

    public boolean getEnabled() {
        return enabled;
    }

    public HETabFilter getFilter() {
        return filter;
    }

    public int getOrder() {
        return order;
    }

    public HETabSort getSort() {
        return sort;
    }

    public boolean getCombineSocial() {
        return combineSocial;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (enabled ? 1 : 0));
        out.writeInt(order);
        out.writeParcelable(sort, flags);
        out.writeParcelable(filter, flags);
        out.writeByte((byte) (combineSocial ? 1 : 0));
    }

    public static final Creator<HETabItem> CREATOR
            = new Creator<HETabItem>() {
        @Override
        public HETabItem createFromParcel(Parcel in) {
            return new HETabItem(in);
        }

        @Override
        public HETabItem[] newArray(int size) {
            return new HETabItem[size];
        }
    };

    /**
     * Reads enabled, order, sort, filter and combineSocial in the sequence writeToParcel used. A
     * nonzero byte means true, and each nested object is rebuilt with its own class's loader.
     */
    public HETabItem(Parcel in) {
        enabled = in.readByte() != 0;
        order = in.readInt();
        sort = in.readParcelable(HETabSort.class.getClassLoader());
        filter = in.readParcelable(HETabFilter.class.getClassLoader());
        combineSocial = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
