/*
 * Carries a recognised user's id, names, profile image and title, plus an optional FeedImageItem,
 * from JSON through a Parcel. The image is nested with writeParcelable and read back with
 * FeedImageItem's class loader. It sits last in both writeToParcel and the Parcel constructor, and
 * moving it in one without the other would misalign every read after the move.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.FeedImageItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecognisedUser implements Parcelable {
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
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("image")
    private FeedImageItem image;

    public RecognisedUser() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.userId);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(this.profileImage);
        parcel.writeString(title);
        // A null image is written as a null marker and comes back as null.
        parcel.writeParcelable(this.image, i);
    }

    public static final Creator<RecognisedUser> CREATOR = new Creator<RecognisedUser>() {
        @Override
        public RecognisedUser createFromParcel(Parcel in) {
            return new RecognisedUser(in);
        }

        @Override
        public RecognisedUser[] newArray(int size) {
            return new RecognisedUser[size];
        }
    };

    public RecognisedUser(Parcel in) {
        userId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        profileImage = in.readString();
        title = in.readString();
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
