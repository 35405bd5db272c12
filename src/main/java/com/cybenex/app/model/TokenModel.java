/*
 * Holds an access token and a refresh token that Gson reads from the keys "token" and
 * "refreshToken". It offers only getters for them and goes into the Parcel as two strings in that
 * order. UpdateAccessTokenResponseModel nests it as its jwtToken field.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TokenModel implements Parcelable {

    @SerializedName("token")
    private String token;

    @SerializedName("refreshToken")
    private String refreshToken;

    public static final Creator<TokenModel> CREATOR
            = new Creator<TokenModel>() {
        public TokenModel createFromParcel(Parcel in) {
            return new TokenModel(in);
        }

        public TokenModel[] newArray(int size) {
            return new TokenModel[size];
        }
    };

    public TokenModel() {
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeString(this.refreshToken);
    }

    /**
     * Reads token first and refreshToken second, matching writeToParcel.
     */
    public TokenModel(Parcel in) {
        this.token = in.readString();
        this.refreshToken = in.readString();
    }

}
