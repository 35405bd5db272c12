/*
 * Wraps the token pair returned by an access-token update. Gson fills jwtToken from the nested
 * "jwtToken" object, and getJwtToken returns that TokenModel.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpdateAccessTokenResponseModel implements Parcelable {

    @SerializedName("jwtToken")
    private TokenModel jwtToken;

    public static final Creator<UpdateAccessTokenResponseModel> CREATOR
            = new Creator<UpdateAccessTokenResponseModel>() {
        public UpdateAccessTokenResponseModel createFromParcel(Parcel in) {
            return new UpdateAccessTokenResponseModel(in);
        }

        public UpdateAccessTokenResponseModel[] newArray(int size) {
            return new UpdateAccessTokenResponseModel[size];
        }
    };

    public TokenModel getJwtToken() {
        return jwtToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also records the nested object's class name, and a null jwtToken is
        // written so that it reads back as null.
        dest.writeParcelable(this.jwtToken, flags);
    }

    public UpdateAccessTokenResponseModel(Parcel in) {
        // Passes TokenModel's class loader so the nested object's class can be found while
        // unparceling.
        this.jwtToken = in.readParcelable(TokenModel.class.getClassLoader());
    }
}
