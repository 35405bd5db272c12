/*
 * Holds a parsed response with a data payload and a list of error strings, and carries both
 * through an Android Parcel; the writer and the Parcel constructor must keep the same field order,
 * data first and then errors.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReadMessageResult implements Parcelable {

    @SerializedName("data")
    private ReadMessage data;

    @SerializedName("errors")
    private ArrayList<String> errors;

    public ReadMessage getData() {
        return data;
    }

    /**
     * Returns true when errors is null or has no entries, so a list holding one message gives
     * false.
     */
    public boolean isErrorsEmpty() {
        return ((this.errors != null) && (this.errors.size() > 0)) ? false : true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, or the string list would be
        // read into the wrong slot.
        dest.writeParcelable(this.data, flags);
        dest.writeStringList(this.errors);
    }

    public ReadMessageResult() {
    }

    public ReadMessageResult(Parcel in) {
        // ReadMessage's class loader is needed to rebuild the nested object; a data value written
        // as null reads back as null.
        this.data = in.readParcelable(ReadMessage.class.getClassLoader());
        this.errors = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ReadMessageResult> CREATOR = new Parcelable.Creator<ReadMessageResult>() {
        @Override
        public ReadMessageResult createFromParcel(Parcel source) {
            return new ReadMessageResult(source);
        }

        @Override
        public ReadMessageResult[] newArray(int size) {
            return new ReadMessageResult[size];
        }
    };
}
