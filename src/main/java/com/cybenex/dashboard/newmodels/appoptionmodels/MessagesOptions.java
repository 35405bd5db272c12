/*
 * Carries three messaging flags: whether users can exchange messages and where the message buttons
 * appear. Gson fills them from JSON, and the class is Parcelable so it can be passed between
 * Android components or nested in AppOptions.
 */
package com.cybenex.dashboard.newmodels.appoptionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MessagesOptions implements Parcelable {

    @SerializedName("canSendAndReceiveMessages")
    private boolean canSendAndReceiveMessages;

    @SerializedName("showMessageButtonInUserProfile")
    private boolean showMessageButtonInUserProfile;

    @SerializedName("showSendMessageInFloatingButton")
    private boolean showSendMessageInFloatingButton;

    public MessagesOptions() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte per flag, 1 or 0; the reader depends on this exact order.
        dest.writeByte((byte) (this.canSendAndReceiveMessages ? 1 : 0));
        dest.writeByte((byte) (this.showMessageButtonInUserProfile ? 1 : 0));
        dest.writeByte((byte) (this.showSendMessageInFloatingButton ? 1 : 0));
    }

    public MessagesOptions(Parcel in) {
        // Reads mirror the writes, and any non-zero byte becomes true.
        this.canSendAndReceiveMessages = in.readByte() != 0;
        this.showMessageButtonInUserProfile = in.readByte() != 0;
        this.showSendMessageInFloatingButton = in.readByte() != 0;
    }

    /**
     * Android looks this field up by name to rebuild instances.
     */
    public static final Parcelable.Creator<MessagesOptions> CREATOR = new Parcelable.Creator<MessagesOptions>() {
        @Override
        public MessagesOptions createFromParcel(Parcel source) {
            return new MessagesOptions(source);
        }

        @Override
        public MessagesOptions[] newArray(int size) {
            return new MessagesOptions[size];
        }
    };
}
