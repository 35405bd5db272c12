/*
 * Wraps a response made of a status flag, message text, a numeric code and a nested
 * ChatGroupInfoData, as mapped by Gson from JSON. writeToParcel and the Parcel constructor move
 * these in the order status, message, code, data, and CREATOR builds instances from that form.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupInfoResult implements Parcelable {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private ChatGroupInfoData data;

    public GroupInfoResult(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status goes as one byte, 1 for true, and any nonzero byte reads back as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeInt(this.code);
        dest.writeParcelable(this.data, flags);
    }

    public GroupInfoResult(Parcel in) {
        this.status = in.readByte() != 0;
        this.message = in.readString();
        this.code = in.readInt();
        // ChatGroupInfoData's class loader resolves the nested type. When null was written, data
        // stays null.
        this.data = in.readParcelable(ChatGroupInfoData.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupInfoResult> CREATOR = new Parcelable.Creator<GroupInfoResult>() {
        @Override
        public GroupInfoResult createFromParcel(Parcel source) {
            return new GroupInfoResult(source);
        }

        @Override
        public GroupInfoResult[] newArray(int size) {
            return new GroupInfoResult[size];
        }
    };
}
