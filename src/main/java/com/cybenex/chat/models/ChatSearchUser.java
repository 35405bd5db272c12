/*
 * Describes a user or group entry, as used in search results and in the sender and recipient slots
 * of messages, filled from JSON by Gson or rebuilt from a Parcel. Annotated fields map to JSON
 * keys, while the public flags and key hold extra state that has no JSON name. Identity rests on
 * userId when it is nonzero and on key otherwise, together with messageMatch, and hashCode follows
 * the same split. writeToParcel and the Parcel constructor share one field order.
 */
package com.cybenex.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ChatSearchUser implements Parcelable {

    /**
     * Starts state at 1. The Parcel constructor replaces it with the parcelled value.
     */
    public ChatSearchUser() {
        state = 1;
    }

    @SerializedName("userName")
    private String userName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("userId")
    private int userId;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("image")
    private String image;
    public int state;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("hubId")
    private int hubId;
    @SerializedName("isGroup")
    private boolean isGroup;
    @SerializedName("name")
    private String name;
    @SerializedName("user")
    private ChatGroupUser user;
    public boolean selected;
    public boolean checked;
    public boolean messageMatch;
    public boolean highlighted;
    /**
     * Serves as the identity for entries whose userId is 0. equals and hashCode fall back to it.
     */
    public String key;
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null or empty input is stored as an empty string, so setFirstName(null) leaves firstName as
     * "" rather than null. setLastName, by contrast, stores its input unchanged.
     */
    public void setFirstName(String firstName) {
        this.firstName = (TextUtils.isEmpty(firstName)) ? "" : firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @SerializedName("type")
    private int type;

    /**
     * With a nonzero userId, only the id and messageMatch decide equality. With userId 0, the keys
     * are compared, and two null keys are equal. The check never looks at the other object's userId, so a keyed
     * entry can equal one that has an id and the same key.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (!(obj instanceof ChatSearchUser)) {
            return false;
        }
        ChatSearchUser other = (ChatSearchUser) obj;
        // Users with an id compare by id, the others by their key
        if(this.userId != 0) {
            if (this.userId == other.userId) {
                return this.messageMatch == other.messageMatch;
            }else {
                return false;
            }
        }else{
                return TextUtils.equals(this.key, other.key) && this.messageMatch == other.messageMatch;
        }
    }

    /**
     * Matches equals. For example, userId 7 hashes to 217, and with userId 0 the key's hash is
     * used, or 0 if key is null.
     */
    @Override
    public int hashCode() {

        if(userId != 0) {
            return userId * 31;
        }else{
            return key == null ? 0 : key.hashCode();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including the screen flags and key, in the order the Parcel constructor
     * reads them. The key has to travel so that equals and hashCode still work for id-less entries
     * after the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.lastName);
        dest.writeInt(this.userId);
        dest.writeString(this.firstName);
        dest.writeString(this.image);
        dest.writeInt(this.state);
        dest.writeString(this.roomId);
        dest.writeInt(this.hubId);
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        // The nested group user is written with its class name, or with a null marker when absent.
        dest.writeParcelable(this.user, flags);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.messageMatch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.highlighted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.key);
    }

    public ChatSearchUser(Parcel in) {
        this.state = 1;
        this.userName = in.readString();
        this.lastName = in.readString();
        this.userId = in.readInt();
        this.firstName = in.readString();
        this.image = in.readString();
        this.state = in.readInt();
        this.roomId = in.readString();
        this.hubId = in.readInt();
        this.isGroup = in.readByte() != 0;
        this.name = in.readString();
        // ChatGroupUser's class loader resolves the nested type from its written name. A null
        // marker gives back null.
        this.user = in.readParcelable(ChatGroupUser.class.getClassLoader());
        this.selected = in.readByte() != 0;
        this.checked = in.readByte() != 0;
        this.messageMatch = in.readByte() != 0;
        this.highlighted = in.readByte() != 0;
        this.type = in.readInt();
        this.key = in.readString();
    }

    /**
     * Rebuilds users for the readParcelable calls in ChatMessageArch and ChatUserMessage. newArray
     * returns an array of nulls.
     */
    public static final Creator<ChatSearchUser> CREATOR = new Creator<ChatSearchUser>() {
        @Override
        public ChatSearchUser createFromParcel(Parcel source) {
            return new ChatSearchUser(source);
        }

        @Override
        public ChatSearchUser[] newArray(int size) {
            return new ChatSearchUser[size];
        }
    };
}
