/*
 * Describes one recipient of a message: a target string, a local database id and two flags, group
 * and search. Boxed Boolean fields written with writeValue let each flag stay null through a
 * Parcel.
 */
package com.cybenex.chat.models.Input;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InputTo implements Parcelable {


    /**
     * Boxed so that an absent JSON key stays null rather than becoming false.
     */
    @Expose
    @SerializedName("isGroup")
    private Boolean isGroup;
    @Expose
    @SerializedName("isSearch")
    private Boolean isSearch;
    @Expose
    @SerializedName("localDBId")
    private String localDBId;
    @Expose
    @SerializedName("to")
    private String to;


    public InputTo(Parcel in) {
        // The Parcel order is isGroup, isSearch, to, localDBId, which differs from the field
        // declaration order; it must stay in step with writeToParcel.
        isGroup = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isSearch = (Boolean) in.readValue(Boolean.class.getClassLoader());
        to = (String) in.readValue(String.class.getClassLoader());
        localDBId = (String) in.readValue(String.class.getClassLoader());
    }


    public InputTo(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isGroup);
        dest.writeValue(isSearch);
        dest.writeValue(to);
        dest.writeValue(localDBId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InputTo> CREATOR = new Creator<InputTo>() {
        @Override
        public InputTo createFromParcel(Parcel in) {
            return new InputTo(in);
        }

        @Override
        public InputTo[] newArray(int size) {
            return new InputTo[size];
        }
    };
}
