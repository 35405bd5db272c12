/*
 * Gson fills the completed flag from JSON, and the object is passed between components as a
 * Parcelable packed into one byte.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * State of one side of the poll; once both sides report completed the dashboard stops polling.
 */
public class PollStatus implements Parcelable {

    @SerializedName("completed")
    private boolean completed;

    public PollStatus() {
    }

    public boolean isCompleted() {
        return completed;
    }

    public PollStatus(Parcel in) {
        // Reads back the single byte that writeToParcel writes, so any nonzero byte means
        // completed; a new field must be read here in the same order it is written.
        completed = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(completed ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PollStatus> CREATOR = new Creator<PollStatus>() {
        @Override
        public PollStatus createFromParcel(Parcel in) {
            return new PollStatus(in);
        }

        @Override
        public PollStatus[] newArray(int size) {
            return new PollStatus[size];
        }
    };
}
