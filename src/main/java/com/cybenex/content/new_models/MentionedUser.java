/*
 * Describes a user mentioned in content: an id, first and last names, a profile image and a type
 * value, filled from JSON and copied through a Parcel. Identity rests on the id alone. equals and
 * hashCode both use only userId, so instances with the same id collapse into one entry in a
 * HashSet, or one HashMap key, even when their names differ. The setters let callers build or edit
 * an instance before it is parcelled.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MentionedUser implements Parcelable {
    @Expose
    @SerializedName("id")
    private int userId;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("profileImage")
    private String profileImage;
    @SerializedName("type")
    private int type;

    public MentionedUser() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false without a separate check.
        if (!(obj instanceof MentionedUser)) {
            return false;
        }
        MentionedUser user = (MentionedUser) obj;
        return userId == user.userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public int hashCode() {
        return String.valueOf(userId).hashCode();
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.userId);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(this.profileImage);
        parcel.writeInt(this.type);
    }

    public static final Creator<MentionedUser> CREATOR = new Creator<MentionedUser>() {
        @Override
        public MentionedUser createFromParcel(Parcel in) {
            return new MentionedUser(in);
        }

        @Override
        public MentionedUser[] newArray(int size) {
            return new MentionedUser[size];
        }
    };

    public MentionedUser(Parcel in) {
        userId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        profileImage = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
