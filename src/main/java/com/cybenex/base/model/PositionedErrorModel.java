/*
 * Pairs an error Throwable with an int position, both set through setters after the no-arg
 * constructor. Only position crosses a Parcel, so an instance rebuilt through CREATOR has a null
 * throwable.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
public class PositionedErrorModel implements Parcelable {

    @SerializedName("throwable")
    private Throwable throwable;

    /**
     * Stays 0 when setPosition is never called.
     */
    @SerializedName("position")
    private int position;

    public PositionedErrorModel() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The throwable is not written, so code that needs it must keep the original object rather
     * than a copy made through CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.position);
    }

    public PositionedErrorModel(Parcel in) {
        this.position = in.readInt();
    }

    public static final Creator<PositionedErrorModel> CREATOR = new Creator<PositionedErrorModel>() {
        @Override
        public PositionedErrorModel createFromParcel(Parcel source) {
            return new PositionedErrorModel(source);
        }

        @Override
        public PositionedErrorModel[] newArray(int size) {
            return new PositionedErrorModel[size];
        }
    };
}
