/*
 * Wraps a media response: a list of error strings and one ChatMedia under data, parcelled in that
 * order.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ChatMediaResult implements Parcelable {


    @SerializedName("errors")
    private ArrayList<String> errors;

    @SerializedName("data")
    private ChatMedia data;



    public ChatMediaResult(Parcel in) {
        errors = in.createStringArrayList();
        data = in.readParcelable(ChatMedia.class.getClassLoader());
    }


    public ChatMedia getData() {
        return data;
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    /**
     * Needs errors to be non-null and non-empty; otherwise the dereference or get(0) throws.
     */
    public String getFirstError() {return this.getErrors().get(0);}

    public boolean isEmpty() {
        // && binds tighter than ||, so this returns true when errors is an empty list, or when
        // errors is null and data is set. For example, ["bad"] gives false, and null errors with
        // null data also gives false.
        return errors != null && errors.size() <= 0 || errors == null && getData() != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(errors);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<ChatMediaResult> CREATOR = new Creator<ChatMediaResult>() {
        @Override
        public ChatMediaResult createFromParcel(Parcel in) {
            return new ChatMediaResult(in);
        }

        @Override
        public ChatMediaResult[] newArray(int size) {
            return new ChatMediaResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
