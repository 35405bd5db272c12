/*
 * Wraps a single CacheTabsModel so it can be serialised by Gson under the "cacheTabsModel" key and
 * passed through an Android Parcel.
 */
package com.cybenex.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.CacheTabsModel;

import com.google.gson.annotations.SerializedName;

public class CacheTabsEntity implements Parcelable {

    @SerializedName("cacheTabsModel")
    private CacheTabsModel cacheTabsModel;

    public CacheTabsEntity(Parcel in) {
        // The model's class loader is passed so the Parcel can locate CacheTabsModel when
        // unmarshalling; this read mirrors the single writeParcelable call in writeToParcel.
        cacheTabsModel = in.readParcelable(CacheTabsModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cacheTabsModel, flags);
    }

    public static final Creator<CacheTabsEntity> CREATOR = new Creator<CacheTabsEntity>() {
        @Override
        public CacheTabsEntity createFromParcel(Parcel in) {
            return new CacheTabsEntity(in);
        }

        @Override
        public CacheTabsEntity[] newArray(int size) {
            return new CacheTabsEntity[size];
        }
    };
}
