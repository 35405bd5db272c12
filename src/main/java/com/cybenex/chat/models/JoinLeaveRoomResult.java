/*
 * Wraps a response with a status flag, message text, a numeric code and a nested
 * JoinLeaveRoomData, filled by Gson from JSON. Writing and reading through a Parcel follow the
 * order status, message, code, data, and the nested data brings its three message lists along.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JoinLeaveRoomResult implements Parcelable {

    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private JoinLeaveRoomData data;

    public JoinLeaveRoomResult(){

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

    public JoinLeaveRoomResult(Parcel in) {
        this.status = in.readByte() != 0;
        this.message = in.readString();
        this.code = in.readInt();
        // JoinLeaveRoomData's class loader resolves the nested type, whose own constructor then
        // reads its lists with the ChatMessage and ChatMessageArch creators.
        this.data = in.readParcelable(JoinLeaveRoomData.class.getClassLoader());
    }

    public static final Parcelable.Creator<JoinLeaveRoomResult> CREATOR = new Parcelable.Creator<JoinLeaveRoomResult>() {
        @Override
        public JoinLeaveRoomResult createFromParcel(Parcel source) {
            return new JoinLeaveRoomResult(source);
        }

        @Override
        public JoinLeaveRoomResult[] newArray(int size) {
            return new JoinLeaveRoomResult[size];
        }
    };
}
