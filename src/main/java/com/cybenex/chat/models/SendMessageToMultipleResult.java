/*
 * Holds the reply to a send to several recipients: the JSON status key lands in success, alongside
 * a message. There is no no-argument constructor, only the Parcel one.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SendMessageToMultipleResult implements Parcelable
{


    @SerializedName("status")
    private boolean success;
    @SerializedName("message")
    private String message;

    public static final Creator<SendMessageToMultipleResult> CREATOR = new Creator<SendMessageToMultipleResult>()
    {
        @Override
        public SendMessageToMultipleResult createFromParcel(Parcel in)
        {
            return new SendMessageToMultipleResult(in);
        }

        @Override
        public SendMessageToMultipleResult[] newArray(int size)
        {
            return new SendMessageToMultipleResult[size];
        }
    };

    public SendMessageToMultipleResult(Parcel in)
    {
        success = in.readByte() != 0;
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The flag is one byte, 1 or 0, written before the message string; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}
