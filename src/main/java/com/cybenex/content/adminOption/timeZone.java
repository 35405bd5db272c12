/*
 * Holds a single time zone string that Gson fills from the JSON key "timeZone" and that can be
 * passed between Android components as a Parcelable. The string is written and read as the only
 * parcel field, so writeToParcel and the Parcel constructor must stay in the same order.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class timeZone implements Parcelable {

    @SerializedName("timeZone")
    private String timeZone;


    public timeZone(Parcel in) {

        timeZone = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<timeZone> CREATOR = new Creator<timeZone>() {
        @Override
        public timeZone createFromParcel(Parcel in) {
            return new timeZone(in);
        }

        @Override
        public timeZone[] newArray(int size) {
            return new timeZone[size];
        }
    };


    public timeZone() {

    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(timeZone);
    }
}
