/*
 * Wraps one app key string for a request body; Gson serializes it under "appKey", and the Parcel
 * holds just that one string. It has a setter but no getter, so the value leaves the object only
 * through Gson or the Parcel.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LegacyAppKeyRequestModel implements Parcelable {

    @SerializedName("appKey")
    private String appKey;

    public static final Creator<LegacyAppKeyRequestModel> CREATOR
            = new Creator<LegacyAppKeyRequestModel>() {
        public LegacyAppKeyRequestModel createFromParcel(Parcel in) {
            return new LegacyAppKeyRequestModel(in);
        }

        public LegacyAppKeyRequestModel[] newArray(int size) {
            return new LegacyAppKeyRequestModel[size];
        }
    };

    public LegacyAppKeyRequestModel() {
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appKey);
    }

    /**
     * Reads back the single string that writeToParcel wrote; a null key stays null.
     */
    public LegacyAppKeyRequestModel(Parcel in) {
        this.appKey = in.readString();
    }
}
