/*
 * Holds the response of a chat user search: a flag read from the JSON key status, a code, a
 * message, and the list of found users under data. The users list is parcelled with writeTypedList
 * and rebuilt through ChatSearchUser.CREATOR, so each element comes back as whatever that creator
 * builds.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchChatUserResult implements Parcelable
{

    public static final Creator<SearchChatUserResult> CREATOR = new Creator<SearchChatUserResult>()
    {
        @Override
        public SearchChatUserResult createFromParcel(Parcel in)
        {
            return new SearchChatUserResult(in);
        }

        @Override
        public SearchChatUserResult[] newArray(int size)
        {
            return new SearchChatUserResult[size];
        }
    };

    @SerializedName("status")
    private boolean success;

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<ChatSearchUser> users;

    public SearchChatUserResult()
    {

    }

    public SearchChatUserResult(Parcel in)
    {
        success = in.readByte() != 0;
        code = in.readInt();
        message = in.readString();
        // A null users list is written as a count of -1 and reads back as null, not as an empty
        // list.
        users = in.createTypedArrayList(ChatSearchUser.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeTypedList(users);
    }
}
