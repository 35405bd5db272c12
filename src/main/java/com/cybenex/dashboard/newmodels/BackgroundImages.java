/*
 * Gson model holding four image strings, one for each Android screen density bucket from hdpi to
 * xxxhdpi. It round-trips through a Parcel as four strings in a fixed order, hdpi first and
 * xxxhdpi last. Parcel.writeString and readString carry nulls, so missing densities stay null
 * after unparceling.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BackgroundImages implements Parcelable {

    @SerializedName("hdpi")
    private String hdpiImage;

    @SerializedName("xhdpi")
    private String xhdpiImage;

    @SerializedName("xxhdpi")
    private String xxhdpiImage;

    @SerializedName("xxxhdpi")
    private String xxxhdpiImage;

    public BackgroundImages() {}

    /**
     * Reads must keep the same order as writeToParcel, or the density values land in the wrong
     * fields.
     */
    public BackgroundImages(Parcel in) {
        hdpiImage = in.readString();
        xhdpiImage = in.readString();
        xxhdpiImage = in.readString();
        xxxhdpiImage = in.readString();
    }

    public static final Creator<BackgroundImages> CREATOR = new Creator<BackgroundImages>() {
        @Override
        public BackgroundImages createFromParcel(Parcel in) {
            return new BackgroundImages(in);
        }

        @Override
        public BackgroundImages[] newArray(int size) {
            return new BackgroundImages[size];
        }
    };

    public String getHdpiImage() {
        return hdpiImage;
    }

    public String getXhdpiImage() {
        return xhdpiImage;
    }

    public String getXxhdpiImage() {
        return xxhdpiImage;
    }

    public String getXxxhdpiImage() {
        return xxxhdpiImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hdpiImage);
        dest.writeString(xhdpiImage);
        dest.writeString(xxhdpiImage);
        dest.writeString(xxxhdpiImage);
    }
}
