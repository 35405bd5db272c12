/*
 * Holds a typed chat message body, both for JSON and for passing between Android components in a
 * Parcel. Both fields are written and read with writeValue and readValue in the same order, type
 * then message, so null strings survive the round trip.
 */
package com.cybenex.chat.models.Input;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InputMessage implements Parcelable {


    @Expose
    @SerializedName("type")
    private String type;



    @Expose
    @SerializedName("message")
    private String message;



    /**
     * The reading order must match writeToParcel below.
     */
    public InputMessage(Parcel in) {
        type = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(type);
        dest.writeValue(message);
    }

    public InputMessage(){}


    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InputMessage> CREATOR = new Creator<InputMessage>() {
        @Override
        public InputMessage createFromParcel(Parcel in) {
            return new InputMessage(in);
        }

        @Override
        public InputMessage[] newArray(int size) {
            return new InputMessage[size];
        }
    };
}
