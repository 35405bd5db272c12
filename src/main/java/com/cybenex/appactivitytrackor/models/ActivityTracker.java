/*
 * Carries one name string, mapped to the JSON key name, and passes it between components as a
 * Parcel.
 */
package com.cybenex.appactivitytrackor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActivityTracker implements Parcelable {

    @SerializedName("name")
    public String name;

    public ActivityTracker() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    public ActivityTracker(Parcel in) {
        // Reads the string that writeToParcel wrote, so a null name comes back as null.
        this.name = in.readString();
    }

    public static final Creator<ActivityTracker> CREATOR = new Creator<ActivityTracker>() {
        @Override
        public ActivityTracker createFromParcel(Parcel source) {
            return new ActivityTracker(source);
        }

        @Override
        public ActivityTracker[] newArray(int size) {
            return new ActivityTracker[size];
        }
    };
}
