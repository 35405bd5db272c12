/*
 * Holds an image URL and its aspect ratio parsed from JSON. It moves them through a Parcel as a
 * string and then a float, in a fixed order that the Parcel constructor mirrors. Neither field has
 * an accessor in this class.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image_ implements Parcelable {
    public Image_() {
    }

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("aspectRatio")
    private float aspectRatio;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUrl);
        // aspectRatio is 0 when the JSON omits it, and that 0 is carried through the parcel
        // unchanged.
        parcel.writeFloat(aspectRatio);
    }

    public static final Creator<Image_> CREATOR = new Creator<Image_>() {
        @Override
        public Image_ createFromParcel(Parcel in) {
            return new Image_(in);
        }

        @Override
        public Image_[] newArray(int size) {
            return new Image_[size];
        }
    };

    public Image_(Parcel in) {
        imageUrl = in.readString();
        aspectRatio = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
