/*
 * Bundles one message with a list of recipients, both for JSON and for Parcel transfer. The
 * message is nested as a Parcelable value and each recipient as a list element.
 */
package com.cybenex.chat.models.Input;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InputSendMessageToMultipleUsers implements Parcelable {


    @Expose
    @SerializedName("message")
    private InputMessage message;

    @Expose
    @SerializedName("to")
    private List<InputTo> to = null;


    public InputSendMessageToMultipleUsers(Parcel in) {
        // readValue needs the InputMessage class loader to rebuild the nested object that
        // writeValue wrote.
        message = (InputMessage) in.readValue(InputMessage.class.getClassLoader());
        // A fresh list is made before readList fills it, so to is never null after unparceling,
        // even if it was null when written.
        to = new ArrayList<>();
        in.readList(to, InputTo.class.getClassLoader());
    }

    public InputSendMessageToMultipleUsers(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(message);
        dest.writeList(to);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InputSendMessageToMultipleUsers> CREATOR = new Creator<InputSendMessageToMultipleUsers>() {
        @Override
        public InputSendMessageToMultipleUsers createFromParcel(Parcel in) {
            return new InputSendMessageToMultipleUsers(in);
        }

        @Override
        public InputSendMessageToMultipleUsers[] newArray(int size) {
            return new InputSendMessageToMultipleUsers[size];
        }
    };
}
