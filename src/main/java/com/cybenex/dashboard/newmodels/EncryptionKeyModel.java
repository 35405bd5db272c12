/*
 * Gson model for a response carrying a single public-key string under the JSON name
 * encryptionPubKey, parcelled as one string. Its only constructor reads from a Parcel;
 * getEncryptionPubKey returns the value as received, which may be null when the field is absent.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EncryptionKeyModel implements Parcelable {
    @SerializedName("encryptionPubKey")
    private String encryptionPubKey;

    public EncryptionKeyModel(Parcel in) {
        encryptionPubKey = in.readString();
    }

    public static final Creator<EncryptionKeyModel> CREATOR = new Creator<EncryptionKeyModel>() {
        @Override
        public EncryptionKeyModel createFromParcel(Parcel in) {
            return new EncryptionKeyModel(in);
        }

        @Override
        public EncryptionKeyModel[] newArray(int size) {
            return new EncryptionKeyModel[size];
        }
    };

    public String getEncryptionPubKey() {
        return encryptionPubKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(encryptionPubKey);
    }
}
