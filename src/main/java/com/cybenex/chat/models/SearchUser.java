/*
 * Extends ChatSearchUser with its own fields bound to JSON keys such as userName, userId and
 * roomId. The overridden setters write these fields. writeToParcel and the Parcel constructor move
 * only these fields, in one fixed order that both must keep.
 */
package com.cybenex.chat.models;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class SearchUser extends ChatSearchUser
{

    public static final Creator<SearchUser> CREATOR = new Creator<SearchUser>()
    {
        @Override
        public SearchUser createFromParcel(Parcel in)
        {
            return new SearchUser(in);
        }

        @Override
        public SearchUser[] newArray(int size)
        {
            return new SearchUser[size];
        }
    };

    @SerializedName("userName")
    private String userName2;

    @SerializedName("lastName")
    private String lastName2;

    @SerializedName("userId")
    private int userId2;

    @SerializedName("firstName")
    private String firstName2;

    @SerializedName("image")
    private String image2;

    @SerializedName("hubId")
    private int hubId2;

    @SerializedName("roomId")
    private String roomId2;

    @SerializedName("isGroup")
    private boolean group;

    @SerializedName("name")
    private String name2;

    @SerializedName("type")
    private int type2;

    /**
     * Has no SerializedName; it starts at 1 and is carried through the Parcel between image2 and
     * roomId2.
     */
    public int sourceType = 1;


    public SearchUser()
    {

    }

    /**
     * Reads in the exact order that writeToParcel writes, with strings and ints interleaved, then
     * a flag byte, name and type. A mismatch would shift every later field.
     */
    public SearchUser(Parcel in)
    {
        userName2 = in.readString();
        lastName2 = in.readString();
        userId2 = in.readInt();
        firstName2 = in.readString();
        image2 = in.readString();
        sourceType = in.readInt();
        roomId2 = in.readString();
        hubId2 = in.readInt();
        group = in.readByte() != 0;
        name2 = in.readString();
        type2 = in.readInt();
    }



    /**
     * Stores into firstName2 in this class, which is the field that writeToParcel sends.
     */
    @Override
    public void setFirstName(String firstName)
    {
        this.firstName2 = firstName;
    }

    @Override
    public void setLastName(String lastName)
    {
        this.lastName2 = lastName;
    }

    @Override
    public void setType(int type)
    {
        this.type2 = type;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(userName2);
        dest.writeString(lastName2);
        dest.writeInt(userId2);
        dest.writeString(firstName2);
        dest.writeString(image2);
        dest.writeInt(sourceType);
        dest.writeString(roomId2);
        dest.writeInt(hubId2);
        dest.writeByte((byte) (group ? 1 : 0));
        dest.writeString(name2);
        dest.writeInt(type2);
    }
}
