/*
 * Holds a response with a status flag, a message and a Translation payload, filled by Gson through
 * the SerializedName keys and passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order: status byte, message string, then the
 * nested parcelable.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TranslationResult implements Parcelable {

    @SerializedName(value = "status")
    private boolean status;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "data")
    private Translation data;

    public static final Creator<TranslationResult> CREATOR = new Creator<TranslationResult>() {
        @Override
        public TranslationResult createFromParcel(Parcel in) {
            return new TranslationResult(in);
        }

        @Override
        public TranslationResult[] newArray(int size) {
            return new TranslationResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(message);
        dest.writeParcelable(data, flags);
    }

    public TranslationResult(){}

    public TranslationResult(Parcel in) {
        status = in.readByte() != 0;
        message = in.readString();
        data = in.readParcelable(Translation.class.getClassLoader());
    }
}
