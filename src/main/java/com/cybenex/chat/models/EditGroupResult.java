/*
 * Wraps a response with a status flag, message text, a numeric code and a nested
 * ChatGroupEditData, filled by Gson from the JSON keys. It is copied through a Parcel with status
 * first, unlike CreateNewGroupResult, which writes message first, so each class's reader matches
 * only its own writer.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EditGroupResult implements Parcelable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private ChatGroupEditData data;

    public EditGroupResult(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
    }

    public EditGroupResult(Parcel in) {
        this.status = in.readByte() != 0;
        this.message = in.readString();
        this.code = in.readInt();
        // The class loader of ChatGroupEditData lets the Parcel find the nested type from the name
        // written with it. A null marker gives back null.
        this.data = in.readParcelable(ChatGroupEditData.class.getClassLoader());
    }

    public static final Parcelable.Creator<EditGroupResult> CREATOR = new Parcelable.Creator<EditGroupResult>() {
        @Override
        public EditGroupResult createFromParcel(Parcel source) {
            return new EditGroupResult(source);
        }

        @Override
        public EditGroupResult[] newArray(int size) {
            return new EditGroupResult[size];
        }
    };
}
