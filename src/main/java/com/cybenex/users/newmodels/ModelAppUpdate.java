/*
 * Top-level update-check response: a nullable status flag, a message and an AppUpdateData payload,
 * mapped by Gson and passed as a Parcelable.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelAppUpdate implements Parcelable {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private AppUpdateData data;

    public ModelAppUpdate(Parcel in) {
        // Status is a three-state byte: 0 is null, 1 is true, and any other value (writeToParcel
        // uses 2) is false.
        byte tmpStatus = in.readByte();
        status = tmpStatus == 0 ? null : tmpStatus == 1;

        message = in.readString();
        data = in.readParcelable(AppUpdateData.class.getClassLoader());
    }

    public static final Creator<ModelAppUpdate> CREATOR = new Creator<ModelAppUpdate>() {
        @Override
        public ModelAppUpdate createFromParcel(Parcel in) {
            return new ModelAppUpdate(in);
        }

        @Override
        public ModelAppUpdate[] newArray(int size) {
            return new ModelAppUpdate[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Boolean.FALSE is written as 2 rather than 0, so false stays distinct from null when read
        // back.
        dest.writeByte((byte) (status == null ? 0 : status ? 1 : 2));

        dest.writeString(message);

        dest.writeParcelable(data, flags);
    }
}
