package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.FeedImageItem;

import serialization.ExcludedField;
import serialization.JsonField;

/**
 * A recognised user with name, profile image, title and an optional image.
 */
public class RecognisedUser implements Parcelable {
    @ExcludedField
    @JsonField("id")
    private int userId;
    @ExcludedField
    @JsonField("firstName")
    private String firstName;
    @ExcludedField
    @JsonField("lastName")
    private String lastName;
    @ExcludedField
    @JsonField("profileImage")
    private String profileImage;
    @ExcludedField
    @JsonField("title")
    private String title;
    @ExcludedField
    @JsonField("image")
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
        // image may be null; writeParcelable stores null and the constructor reads null back.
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
        // FeedImageItem's class loader is used so the nested Parcelable can be found when read.
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
