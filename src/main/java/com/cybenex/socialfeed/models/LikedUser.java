/*
 * Holds a user who liked an item: email, first and last names, numeric id and image. Its fields
 * are set by Gson from the exposed keys or by the Parcel constructor.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikedUser implements Parcelable {

    @Expose
    @SerializedName("userEmail")
    private
    String userEmail;

    @Expose
    @SerializedName("lastName")
    private
    String lastName;

    @Expose
    @SerializedName("firstName")
    private
    String firstName;

    /**
     * This is a primitive int, so a missing userId key leaves 0.
     */
    @Expose
    @SerializedName("userId")
    private
    int userId;

    @Expose
    @SerializedName("image")
    private
    String image;

    public LikedUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is email, last name, first name, id, then image. The Parcel constructor must
        // read in exactly this sequence, because a Parcel carries no field names.
        dest.writeString(this.userEmail);
        dest.writeString(this.lastName);
        dest.writeString(this.firstName);
        dest.writeInt(this.userId);
        dest.writeString(this.image);
    }

    public LikedUser(Parcel in) {
        this.userEmail = in.readString();
        this.lastName = in.readString();
        this.firstName = in.readString();
        this.userId = in.readInt();
        this.image = in.readString();
    }

    public static final Creator<LikedUser> CREATOR = new Creator<LikedUser>() {
        @Override
        public LikedUser createFromParcel(Parcel source) {
            return new LikedUser(source);
        }

        @Override
        public LikedUser[] newArray(int size) {
            return new LikedUser[size];
        }
    };
}
