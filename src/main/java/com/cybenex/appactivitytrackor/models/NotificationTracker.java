/*
 * Holds a single notification id, mapped to the JSON key id, and passes it through a Parcel as one
 * int.
 */
package com.cybenex.appactivitytrackor.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationTracker implements Parcelable {

    @SerializedName("id")
    private int id;

    /**
     * Reads the id from the position writeToParcel put it in, so the two must change together.
     */
    public NotificationTracker(Parcel in) {
        this.id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this, delegating to the Parcel
     * constructor.
     */
    public static final Creator<NotificationTracker> CREATOR = new Creator<NotificationTracker>() {
        @Override
        public NotificationTracker createFromParcel(Parcel source) {
            return new NotificationTracker(source);
        }

        @Override
        public NotificationTracker[] newArray(int size) {
            return new NotificationTracker[size];
        }
    };

}
