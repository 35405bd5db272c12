/*
 * Carries an error's title, detail and optional numeric code. Gson fills it from the named JSON
 * keys, and it is passed between components as a Parcelable; refresh does nothing.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.processapi.Refreshable;

import com.google.gson.annotations.SerializedName;

public class ErrorDataModel implements Parcelable, Refreshable {

    @SerializedName("title")
    private
    String title;

    @SerializedName("detail")
    private
    String detail;

    @SerializedName("code")
    private
    Integer code;

    public ErrorDataModel() {
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public void refresh() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.detail);
        // The nullable code is preceded by a presence byte, 0 for null and 1 for present, which
        // the Parcel constructor checks before reading an int.
        if (this.code == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.code);
        }
    }

    public ErrorDataModel(Parcel in) {
        // Reads the title, the detail and then the presence byte, mirroring the order used in
        // writeToParcel.
        this.title = in.readString();
        this.detail = in.readString();
        if (in.readByte() == 0) {
            this.code = null;
        } else {
            this.code = in.readInt();
        }
    }

    public static final Creator<ErrorDataModel> CREATOR = new Creator<ErrorDataModel>() {
        @Override
        public ErrorDataModel createFromParcel(Parcel source) {
            return new ErrorDataModel(source);
        }

        @Override
        public ErrorDataModel[] newArray(int size) {
            return new ErrorDataModel[size];
        }
    };
}
