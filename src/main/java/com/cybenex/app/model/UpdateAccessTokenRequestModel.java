/*
 * Builds the body of an access-token update request from a device id, the old and new tokens, a
 * user id and a device type, each named in JSON through SerializedName. Only oldToken and userId
 * have setters. The Parcel order differs from the declaration order: deviceId, oldToken, userId,
 * deviceType, then token, and the constructor reads in that same order.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateAccessTokenRequestModel implements Parcelable {

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("oldToken")
    private String oldToken;

    @SerializedName("token")
    private String token;

    /**
     * A primitive int, so it defaults to 0 and Gson always writes it.
     */
    @SerializedName("userId")
    private int userId;

    @SerializedName("deviceType")
    private String deviceType;

    public static final Creator<UpdateAccessTokenRequestModel> CREATOR
            = new Creator<UpdateAccessTokenRequestModel>() {
        public UpdateAccessTokenRequestModel createFromParcel(Parcel in) {
            return new UpdateAccessTokenRequestModel(in);
        }

        public UpdateAccessTokenRequestModel[] newArray(int size) {
            return new UpdateAccessTokenRequestModel[size];
        }
    };

    public UpdateAccessTokenRequestModel() {

    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;

    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.oldToken);
        // The int sits third, after the two strings and before deviceType; reading it at any other
        // position would misalign every value after it.
        dest.writeInt(this.userId);
        dest.writeString(this.deviceType);
        dest.writeString(this.token);
    }

    public UpdateAccessTokenRequestModel(Parcel in) {
        this.deviceId = in.readString();
        this.oldToken = in.readString();
        this.userId = in.readInt();
        this.deviceType = in.readString();
        this.token = in.readString();
    }
}
