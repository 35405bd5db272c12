/*
 * Three messaging flags parsed from JSON, one of them changeable through a setter, copied through
 * a Parcel as three bytes.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MessagesPermissions implements Parcelable {

    /**
     * The same JSON key also fills canSendAndReceiveMessages in UserProfilePermissions, so one
     * payload object parsed into either class yields the same value.
     */
    @SerializedName("canSendAndReceiveMessages")
    private boolean canSendAndReceiveMessages;

    @SerializedName("showMessageButtonInUserProfile")
    private boolean showMessageButtonInUserProfile;

    @SerializedName("showSendMessageInFloatingButton")
    private boolean showSendMessageInFloatingButton;

    public MessagesPermissions() {
    }

    public boolean getCanSendAndReceiveMessages() {
        return canSendAndReceiveMessages;
    }

    /**
     * A change made here after parsing is kept when the object is parceled, because writeToParcel
     * reads the field at write time.
     */
    public void setCanSendAndReceiveMessages(boolean canSendAndReceiveMessages) {
        this.canSendAndReceiveMessages = canSendAndReceiveMessages;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (canSendAndReceiveMessages ? 1 : 0));
        out.writeByte((byte) (showMessageButtonInUserProfile ? 1 : 0));
        out.writeByte((byte) (showSendMessageInFloatingButton ? 1 : 0));
    }

    public static final Creator<MessagesPermissions> CREATOR
            = new Creator<MessagesPermissions>() {
        @Override
        public MessagesPermissions createFromParcel(Parcel in) {
            return new MessagesPermissions(in);
        }

        @Override
        public MessagesPermissions[] newArray(int size) {
            return new MessagesPermissions[size];
        }
    };

    /**
     * Mirrors writeToParcel's order. If one side moved showMessageButtonInUserProfile, a round
     * trip would hand its value to a neighbouring flag.
     */
    public MessagesPermissions(Parcel in) {
        canSendAndReceiveMessages = in.readByte() != 0;
        showMessageButtonInUserProfile = in.readByte() != 0;
        showSendMessageInFloatingButton = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
