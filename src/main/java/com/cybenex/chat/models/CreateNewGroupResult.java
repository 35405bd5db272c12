/*
 * Wraps a response made of message text, a status flag, a numeric code and a nested
 * CreateNewGroupData, as mapped by Gson from JSON. writeToParcel sends these in order, and the
 * Parcel constructor reads them back the same way, rebuilding the nested data from its own Parcel
 * form.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreateNewGroupResult implements Parcelable {

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private boolean status;

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private CreateNewGroupData data;

    public CreateNewGroupResult(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeInt(this.code);
        // The nested data is written with its class name or a null marker, so a response without
        // data stays null after the trip.
        dest.writeParcelable(this.data, flags);
    }

    public CreateNewGroupResult(Parcel in) {
        this.message = in.readString();
        this.status = in.readByte() != 0;
        this.code = in.readInt();
        this.data = in.readParcelable(CreateNewGroupData.class.getClassLoader());
    }

    public static final Parcelable.Creator<CreateNewGroupResult> CREATOR = new Parcelable.Creator<CreateNewGroupResult>() {
        @Override
        public CreateNewGroupResult createFromParcel(Parcel source) {
            return new CreateNewGroupResult(source);
        }

        @Override
        public CreateNewGroupResult[] newArray(int size) {
            return new CreateNewGroupResult[size];
        }
    };
}
